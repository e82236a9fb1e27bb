/*
 * Decodes the auto-login reply for AutoLoginDialog and, on result 0, copies the session and
 * profile fields into UserInfo. Every outcome is posted to the dialog's resultHandler one second
 * later. It posts what 1 on success, 3 when errorCode is "networkerror", and 2 for any other
 * failure, such as a non-zero result, a missing chunk or a ProtocolException.
 */
package com.belsanex.ganga.account.usercenter;

import android.os.Message;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

final class AutoLoginCallback implements BinaryResponseCallback {
	private AutoLoginDialog dialog;

	AutoLoginCallback(AutoLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void response(boolean ok, ServerResponse serverResponse, String errorCode) {
		boolean done = false;
		if (ok) {
			PacketParser parser = new PacketParser();
			AutoLoginPacketHandler loginHandler = new AutoLoginPacketHandler();
			parser.registerHandler(ApiConstants.AUTO_LOGIN, loginHandler);
			byte[] responseBytes = serverResponse.reader.bytes;
			DecodedPacket packet;
			try {
				packet = parser.parse(responseBytes);

				AutoLoginResult result = (AutoLoginResult) packet.getChunk(ApiConstants.AUTO_LOGIN);

				if (result != null) {
					Logger.log("autoLogin #result=" + result.result);
					if (result.result == 0) {
						// Marks success first so the error branch below is skipped.
						done = true;

						UserInfo.setSessionId(result.sessionId);

						UserInfo.setUserId(result.userId);
						UserInfo.setNickName(result.nickName);
						UserInfo.setRegState(result.regState);
						UserInfo.setSex(result.sex);
						UserInfo.setAge(result.age);

						Logger.log("autoLogin #thirdUserName=" + result.thirdUserName);

						// The third-party name is used only when the login type is not
						// LOGIN_TYPE_YIJIE and the name is non-empty. A null or "" thirdUserName
						// falls back to userName.
						if (UserInfo.getLoginType() != UserInfo.LOGIN_TYPE_YIJIE && result.thirdUserName != null && !result.thirdUserName.isEmpty()) {
							UserInfo.setUserName(result.thirdUserName);
						} else {
							UserInfo.setUserName(result.userName);
						}

						Message message = new Message();
						message.what = 1;
						dialog.resultHandler.sendMessageDelayed(message, 1000);

					}
				}
			} catch (ProtocolException e) {
				// After a parse failure done stays false, so an error message is still posted.
				e.printStackTrace();
			}
		}

		if (!done) {
			if (errorCode != null && errorCode.equals("networkerror")) {
				Message message = new Message();
				message.what = 3;
				dialog.resultHandler.sendMessageDelayed(message, 1000);
			} else {
				Message message = new Message();
				message.what = 2;
				dialog.resultHandler.sendMessageDelayed(message, 1000);
			}
		}

	}

}
