/*
 * Handles the register reply for EmailRegisterDialog. A successful reply is parsed with handlers
 * for the ACTION and AUTO_LOGIN chunks. A status of 0 with a login result of 0 stores the session
 * and profile in UserInfo, dismisses the dialog and posts 1, while a nonzero login result posts 2.
 * Status 2 shows an error on the username line and keeps the dialog open. Every other path,
 * including a ProtocolException, posts 5 for the "networkerror" message and 4 otherwise.
 */
package com.belsanex.ganga.account.usercenter;

import android.os.Message;
import android.view.View;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

final class RegisterCallback implements BinaryResponseCallback {
	RegisterCallback(EmailRegisterDialog dialog) {
		this.dialog = dialog;
	}

	public final void response(boolean success, ServerResponse response, String errMsg) {
		if (success) {
			PacketParser parser = new PacketParser();

			ActionPacketHandler actionHandler = new ActionPacketHandler();
			parser.registerHandler(ApiConstants.ACTION, actionHandler);

			AutoLoginPacketHandler loginHandler = new AutoLoginPacketHandler();
			parser.registerHandler(ApiConstants.AUTO_LOGIN, loginHandler);
			try {
				DecodedPacket packet = parser.parse(response.reader.bytes);

				ActionResponse resp = (ActionResponse) packet
						.getChunk(ApiConstants.ACTION);
				// Status 0 without an AUTO_LOGIN chunk skips both branches below and ends in the
				// final 4 or 5 message.
				if ((resp != null) && (resp.status == 0)) {
					AutoLoginResult result = (AutoLoginResult) packet
							.getChunk(ApiConstants.AUTO_LOGIN);
					if (result != null) {
						if (result.result == 0) {
							UserInfo.setSessionId(result.sessionId);
							UserInfo.setUserId(result.userId);
							UserInfo.setNickName(result.nickName);
							UserInfo.setRegState(result.regState);
							UserInfo.setSex(result.sex);
							UserInfo.setAge(result.age);
							UserInfo.setUserName(result.userName);

							// UserInfo is filled before the dialog is dismissed and the message
							// posted, so the handler sees the new session.
							this.dialog.dismiss();

							Message msg = new Message();
							msg.what = 1;
							this.dialog.handler.sendMessage(msg);
							return;
						}

						Message msg = new Message();
						msg.what = 2;
						this.dialog.handler.sendMessage(msg);
						return;
					}
				}

				if ((resp != null) && (resp.status == 2)) {
					String msg = ResourceUtils.getString(this.dialog.context,
							"sf_register_account_error");

					this.dialog.invalidUsernameText.setText(msg);
					this.dialog.invalidUsernameText.setVisibility(View.VISIBLE);
					return;
				}
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
		}

		if ((errMsg != null) && (errMsg.equals("networkerror"))) {
			Message msg = new Message();
			msg.what = 5;
			this.dialog.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 4;
			this.dialog.handler.sendMessage(msg);
		}
	}

	private EmailRegisterDialog dialog;
}
