/*
 * Handles the password reset reply for FindPasswordDialog. Status 0 dismisses the dialog, stores
 * the typed new password in UserInfo and posts 1. Status 2 shows the verify-code error and keeps
 * the dialog open for another try. Any other outcome, including a null packet or a
 * ProtocolException, dismisses the dialog and posts 3 for the "networkerror" message or 2
 * otherwise.
 */
package com.belsanex.ganga.account.usercenter;

import android.os.Message;
import android.view.View;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

final class ResetPasswordCallback implements BinaryResponseCallback {
	ResetPasswordCallback(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public final void response(boolean success, ServerResponse response, String errMsg) {
		if (success) {
			PacketParser parser = new PacketParser();

			PasswordResetPacketHandler resetHandler = new PasswordResetPacketHandler();
			parser.registerHandler(ApiConstants.RESET_PASSWORD,
					resetHandler);
			try {
				DecodedPacket packet = parser.parse(response.reader.bytes);
				if (packet != null) {
					PasswordResetResponse resetResponse = (PasswordResetResponse) packet
							.getChunk(ApiConstants.RESET_PASSWORD);
					if ((resetResponse != null) && (resetResponse.status == 0)) {
						this.dialog.dismiss();
						// The password is read from the input after dismiss. Dismissing leaves the
						// view and its text in place, so the value is still there.
						UserInfo.setPassword(this.dialog.newPasswordInput
								.getText().toString());
						Message msg = new Message();
						msg.what = 1;
						this.dialog.handler.sendMessage(msg);
						return;
					}
					if ((resetResponse != null) && (resetResponse.status == 2)) {
						this.dialog.invalidNewPasswordText.setText(ResourceUtils
								.getString(this.dialog.context,
										"sf_verify_code_error"));
						this.dialog.invalidNewPasswordText
								.setVisibility(View.VISIBLE);
						return;
					}
				}
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
		}

		if ((errMsg != null) && (errMsg.equals("networkerror"))) {
			this.dialog.dismiss();

			Message msg = new Message();
			msg.what = 3;
			this.dialog.handler.sendMessage(msg);
			return;
		}

		this.dialog.dismiss();

		Message msg = new Message();
		msg.what = 2;
		this.dialog.handler.sendMessage(msg);
	}

	private FindPasswordDialog dialog;
}
