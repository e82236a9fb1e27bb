/*
 * Reads the account-check reply to VerifyButtonListener's request and tells AccountVerifyHandler
 * which recovery route to take. On result 0 it reads the bind state, phone and email, logs them,
 * and posts what 1 with "email", "phone" or "other". A non-zero result or failed request posts
 * what 2, or what 3 when errorCode is "networkerror".
 */
package com.belsanex.ganga.account.usercenter;

import android.os.Message;

final class VerifyBindCallback implements BinaryResponseCallback {
	private AccountVerifyDialog dialog;

	VerifyBindCallback(AccountVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void response(boolean ok, ServerResponse serverResponse, String errorCode) {
		boolean bindOk = false;
		if (ok) {
			int bindResult = serverResponse.reader.readInt();
			if (bindResult == 0) {
				bindOk = true;
				// 是否绑定了邮件或手机
				int bindState = serverResponse.reader.readInt();
				String phoneNum = serverResponse.readString(2);
				String email = serverResponse.readString(2);
				Logger.log("AccountVerifyDialog: #bindResult=" + bindResult + " #bindState=" + bindState + " #phoneNum="
						+ phoneNum + " #email=" + email);
				SimStateUtil.logDebug("AccountVerifyDialog: #bindResult=" + bindResult + " #bindState=" + bindState + " #phoneNum="
						+ phoneNum + " #email=" + email);
				// The email bit 0x2 wins over the phone bit 0x4. bindState 6 routes to email, 4 to
				// phone, and 0 or 1 to other.
				if ((bindState & 0x2) != 0) {
					// 邮箱验证
					Message message = new Message();
					message.what = 1;
					message.obj = "email";
					dialog.resultHandler.sendMessage(message);
				} else if ((bindState & 0x4) != 0) {
					// 手机验证
					Message message = new Message();
					message.what = 1;
					message.obj = "phone";
					dialog.resultHandler.sendMessage(message);
				} else {
					// 其它方式验证
					Message message = new Message();
					message.what = 1;
					message.obj = "other";
					dialog.resultHandler.sendMessage(message);
				}
			}
		}
		if (!bindOk) {
			if (errorCode != null && errorCode.equals("networkerror")) {
				Message message = new Message();
				message.what = 3;
				message.obj = "";
				dialog.resultHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 2;
				message.obj = "";
				dialog.resultHandler.sendMessage(message);
			}
		}

	}

}
