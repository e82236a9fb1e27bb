/*
 * Third-party user listener that routes a type 1 callback by the current UserInfo login type.
 * Types 5 and 6 run LoginTypeTask with userData, and types 3 and 4 run LoginRetryTask with the
 * stored credentials, both on the host UI thread. Other login types report code 8 and reset the
 * form. Callback types other than 1 report code 6 with userData.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Activity;

import com.belsanex.cn.third.user.ThirdUserListener;
import com.belsanex.ganga.usercenter.info.UserInfo;

final class LoginTypeCallback implements ThirdUserListener {

    AccountHintDialog owner;
    private final String userName;
    private final String password;
    
    LoginTypeCallback(AccountHintDialog parent, String userName, String password){
        owner = parent;
        this.userName = userName;
        this.password = password;
    }
    
    public final void onCallBack(int type, String userData) {
        if (type == 1) {
            // hostContext is cast to Activity for runOnUiThread, so it must be an Activity
            // whenever a type 1 callback arrives.
            if (UserInfo.getLoginType() == 5
                    || UserInfo.getLoginType() == 6){
                
				
				((Activity)AccountHintDialog.hostContext).runOnUiThread(new LoginTypeTask(this, userData));

            }else if(UserInfo.getLoginType() != 4
                    && UserInfo.getLoginType() != 3){
                owner.notifyResult(8, "");
                // Both static input fields are cleared and focus returns to the user name, so the
                // form is ready for new input.
                AccountHintDialog.userNameField.setText("");
                AccountHintDialog.passwordField.setText("");
                AccountHintDialog.userNameField.requestFocus();
            }else{
                ((Activity)AccountHintDialog.hostContext).runOnUiThread(new LoginRetryTask(this,  userName,  password));
            }
        }else{
            owner.notifyResult(6, userData);
        }
    }

}
