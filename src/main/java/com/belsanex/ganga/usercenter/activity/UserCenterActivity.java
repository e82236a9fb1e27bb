/*
 * Main screen of the user center. It shows the nickname and user name and opens the user info,
 * account binding, password and recharge record screens. onCreate wires each bar and hides the
 * switch user button unless SdkHelper allows switching. It then refreshes UserInfo from the server
 * and shows the names on the UI thread. Confirming switchAccount, or onActivityResult with result
 * code 1, reports 7 to the SFUserCenter listener and finishes this activity.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.account.usercenter.ApiConstants;
import com.belsanex.ganga.account.usercenter.CustomAlertBuilder;
import com.belsanex.ganga.account.usercenter.CustomAlertDialog;
import com.belsanex.ganga.account.usercenter.Logger;
import com.belsanex.ganga.account.usercenter.RequestCallback;
import com.belsanex.ganga.account.usercenter.ResourceUtils;
import com.belsanex.ganga.account.usercenter.SdkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends Activity {

    /**
     * Set in onCreate; updateUserinfo checks both for null before posting the text update.
     */
    public TextView mNickName = null;
    public TextView mUserName = null;
    public int vcOpen = 0;
    public long rechargeRate = 0;
    public long consumeRate = 0;
    public String vcName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View mView = View.inflate(this, ResourceUtils.getLayoutId(this,
                "belsanex_usercenter"), null);
        setContentView(mView);

        mNickName = (TextView) ResourceUtils.findView(this, mView, "nickname");
        mUserName = (TextView) ResourceUtils.findView(this, mView, "username");

        View mBackButton = ResourceUtils.findView(this, mView,
                "btn_back");
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View mUserInfoBar = ResourceUtils.findView(this, mView,
                "user_info_bar");
        mUserInfoBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        UserCenterActivity.this, UserInfoActivity.class);
                startActivity(intent);
            }
        });

        View mAccountBindingBar = ResourceUtils.findView(this, mView,
                "account_binding_bar");
        mAccountBindingBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this,
                        AccountBindingActivity.class);
                startActivity(intent);
            }
        });

        View mModifyPasswdBar = ResourceUtils.findView(this, mView,
                "modify_passwd_bar");
        mModifyPasswdBar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this,
                        ModifyPasswdActivity.class);
                startActivity(intent);
            }
        });

        View mRechargeRecordBar = ResourceUtils.findView(this, mView,
                "recharge_record_bar");
        mRechargeRecordBar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this,
                        RechargeRecordActivity.class);
                startActivity(intent);
            }
        });

        Button mSwithUser = (Button) ResourceUtils.findView(this, mView,
                "btn_switch_user");

        mSwithUser.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                switchAccount();
            }
        });
        
        // INVISIBLE hides the switch button unless switching is enabled, keeping its layout space.
        if(!SdkHelper.isSwitchAccountEnabled())
        {
        	mSwithUser.setVisibility(View.INVISIBLE);
        }
        updateUserinfo();
    }
    
    /**
     * Builds the logout confirmation: the builder collects the message and the positive button.
     * Then every builder field, including the title, negative text, negative listener and
     * cancelable left as the builder holds them, is copied onto a CustomAlertDialog through its
     * static setters.
     */
    final void switchAccount() {
        CustomAlertBuilder builder = new CustomAlertBuilder(this);
        builder.message = ResourceUtils.getString(this, "sf_logout_alert");
        CustomAlertDialog.OnClick listener = new CustomAlertDialog.OnClick() {
            @Override
            public void onClick(CustomAlertDialog dialog) {
                // On confirm the dialog is dismissed, the SFUserCenter listener gets 7 with a null
                // payload, and then this screen closes.
                dialog.dismiss();
                SFUserCenter.instance().getListener().onCallBack(7, null);
                finish();

            }
        };
        // Only the positive button gets a text and a listener here.
        builder.positiveText = builder.context.getText(android.R.string.ok);
        builder.positiveListener = listener;

        CustomAlertDialog dialog = new CustomAlertDialog(builder.context);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        dialog.setCancelable(builder.cancelable);

        CustomAlertDialog.setTitle(dialog, builder.title);
        CustomAlertDialog.setMessage(dialog, builder.message);
        CustomAlertDialog.setPositiveText(dialog, builder.positiveText);
        CustomAlertDialog.setPositiveListener(dialog, builder.positiveListener);
        CustomAlertDialog.setNegativeText(dialog, builder.negativeText);
        CustomAlertDialog.setNegativeListener(dialog, builder.negativeListener);

        dialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 ends the user center the same way as switchAccount, and also clears the
        // logged-in flag.
        if (resultCode == 1) {
            finish();
            SdkHelper.setLoggedIn(false);
            SFUserCenter.instance().getListener().onCallBack(7, null);
        }
    }

    public void rechargeVirtualcoin() {
    }

    /**
     * Called once from onCreate; the reply may arrive after the views were set, so it checks them
     * before use.
     */
    private void updateUserinfo() {
    	ResourceUtils.getInstance().requestUserInfo(this, new RequestCallback() {
			
			@Override
			public void onResult(int code, String ret) {
				try {
                    JSONObject jsonObj = new JSONObject(ret);
                    if (code == 0) 
                    {
                        // The reply is stored in UserInfo first, so the display names are read
                        // from the new data.
                        UserInfo.setUserInfo(jsonObj);
                        final String nick = UserInfo.getShowNickName();
                        final String user = UserInfo.getShowUserName();

                        if (mNickName !=null && mUserName != null) {
                            // The callback's thread isn't fixed here, so the text change goes
                            // through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mNickName.setText(nick);
                                    mUserName.setText(user);
                                }
                            });
                        }
                    }
                    else
                    {
                        // A failure only logs the server's error text, which is empty when the
                        // reply has none; the names keep their previous text.
                        String msg = "";
                        if (jsonObj.has(ApiConstants.PARAM_ERROR)) {
                            msg = jsonObj.getString(ApiConstants.PARAM_ERROR);
                        }
                        Logger.log("GetUserInfo fail:" + msg);
                    }

				} catch (JSONException e) {
					// A parse error is logged and the screen stays as it was.
					Logger.log("GetUserInfo json parse error");
                    return;
				}
			}
		});
    }

}
