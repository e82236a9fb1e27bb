/*
 * Lets the signed-in user change the password from a layout whose views are looked up by resource
 * name. The confirm button passes both fields to modifyPasswd, which checks only the new password
 * locally and then sends old and new to the server in one request. A zero result code stores the
 * new password in UserInfo, toasts success and closes the screen. Any other code shows the reply's
 * error field, or a format error when the reply is not JSON.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.belsanex.ganga.account.usercenter.ApiConstants;
import com.belsanex.ganga.account.usercenter.NetworkRequest;
import com.belsanex.ganga.account.usercenter.RequestCallback;
import com.belsanex.ganga.account.usercenter.RequestPacket;
import com.belsanex.ganga.account.usercenter.ResourceUtils;
import com.belsanex.ganga.account.usercenter.SdkHelper;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the signed-in user's password: the server checks the old one. Success closes the screen;
 * a refusal shows the server's error as a toast.
 */
public class ModifyPasswdActivity extends Activity {

    EditText oldPasswd;
    EditText newPasswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, ResourceUtils.getLayoutId(this, "belsanex_modify_passwd"), null);
        setContentView(view);

        ResourceUtils.findView(this, view, "btn_back").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        oldPasswd = (EditText) ResourceUtils.findView(this, view, "old_passwd");
        newPasswd = (EditText) ResourceUtils.findView(this, view, "new_passwd");
        ResourceUtils.findView(this, view, "btn_confirm").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPasswd(oldPasswd.getText().toString(), newPasswd.getText().toString());
            }
        });
    }

    /**
     * oldValue goes to the server unchecked. Only newValue must pass SdkHelper.isValidPassword,
     * and a failure returns before any request is built.
     */
    final void modifyPasswd(String oldValue, final String newValue) {
        if (!SdkHelper.isValidPassword(newValue)) {
            toast(ResourceUtils.getString(this, "sf_invalid_passwd"));
            return;
        }
        RequestPacket packet = new RequestPacket();
        // The old password is written before the new one, both with the same second argument.
        packet.writeString(oldValue, 2);
        packet.writeString(newValue, 2);
        new NetworkRequest().send(this, 2, packet, ApiConstants.MODIFY_PASSWORD_METHOD,
                ApiConstants.MODIFY_PASSWORD_URL, new RequestCallback() {
                    @Override
                    public void onResult(int code, String ret) {
                        // On success UserInfo takes the new password, so the stored copy matches
                        // the server's. newValue is final so this callback can read it.
                        if (code == 0) {
                            UserInfo.setPassword(newValue);
                            toast(ResourceUtils.getString(ModifyPasswdActivity.this, "sf_modify_passwd_success"));
                            finish();
                            return;
                        }
                        try {
                            // optString yields an empty string when the reply has no error field,
                            // so such a refusal shows a blank toast.
                            toast(new JSONObject(ret).optString(ApiConstants.PARAM_ERROR));
                        } catch (JSONException e) {
                            toast(ResourceUtils.getString(ModifyPasswdActivity.this, "sf_json_format_error"));
                        }
                    }
                });
    }

    /**
     * Uses the application context, so the toast does not hold on to this activity, which may
     * already be finishing.
     */
    private void toast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
