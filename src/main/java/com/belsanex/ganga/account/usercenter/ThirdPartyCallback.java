/*
 * Third-party login listener: a type 3 callback runs ThirdLoginTask with userData on the host
 * activity's UI thread, and any other type reports code 2 with userData to the dialog.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Activity;

import com.belsanex.cn.third.user.ThirdUserListener;

//第三方登录回调
final class ThirdPartyCallback  implements ThirdUserListener {

    AccountHintDialog owner;
    
    ThirdPartyCallback(AccountHintDialog parent){
        owner = parent;
    }
    
    public final void onCallBack(int type, String userData) {

		if(type == 3){
			
			((Activity)AccountHintDialog.hostContext).runOnUiThread(new ThirdLoginTask(this, userData));

		}else{
			owner.notifyResult(2, userData);
		}
    }

}
