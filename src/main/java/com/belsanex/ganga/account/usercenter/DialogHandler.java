package com.belsanex.ganga.account.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The send-code and reset-password callbacks close FindPasswordDialog and post here: 1 the
 * password is reset, 2 failed, 3 network error. Each goes back to the login dialog.
 */
final class DialogHandler extends Handler {
	DialogHandler(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public final void handleMessage(Message msg) {
		this.dialog.countDownTimer.cancel();
		String name = msg.what == 1 ? "sf_reset_password_success" : msg.what == 3 ? "sf_network_error"
				: "sf_reset_password_fail";
		Toast.makeText(this.dialog.context, ResourceUtils.getString(this.dialog.context, name), Toast.LENGTH_LONG).show();
		this.dialog.showTipDialog();
	}

	private FindPasswordDialog dialog;
}
