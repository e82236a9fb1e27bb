package com.belsanex.ganga.account.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * RegisterCallback's codes: 1 registered and logged in, 2 registered but the login failed,
 * 4 registration failed, 5 network error.
 */
final class EmailRegisterHandler extends Handler {
	EmailRegisterHandler(EmailRegisterDialog dialog) {
		this.dialog = dialog;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			this.dialog.notifyLoginSuccess();
			return;
		}
		String name = msg.what == 2 ? "sf_login_error" : msg.what == 5 ? "sf_network_error" : "sf_register_fail";
		Toast.makeText(this.dialog.context, ResourceUtils.getString(this.dialog.context, name), Toast.LENGTH_LONG).show();
	}

	private EmailRegisterDialog dialog;
}
