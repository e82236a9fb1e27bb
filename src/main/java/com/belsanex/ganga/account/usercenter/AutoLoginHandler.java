package com.belsanex.ganga.account.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * 自动登录结果: what 1 logs in; 2 (the session expired) and 3 (network error) open the login
 * dialog. A result that comes after "change account" is dropped.
 */
final class AutoLoginHandler extends Handler {

	private AutoLoginDialog dialog;

	AutoLoginHandler(AutoLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (dialog.loginDone) {
			return;
		}
		dialog.loginDone = true;
		dialog.dismiss();
		if (msg.what == 1) {
			AccountHintDialog.loginSuccess(dialog.context);
			return;
		}
		UserInfo.setSessionId("");
		Toast.makeText(dialog.context, ResourceUtils.getString(dialog.context,
				msg.what == 3 ? "sf_network_error" : "sf_session_expired"), Toast.LENGTH_LONG).show();
		new AccountHintDialog(dialog.context, "Login").show();
	}
}
