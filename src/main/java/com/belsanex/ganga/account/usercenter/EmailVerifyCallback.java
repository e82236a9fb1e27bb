/*
 * Handles the reply to the email send-code request made by AccountVerifyHandler. Result 0 opens
 * FindPasswordDialog with the returned time and the typed account. Results 2 and 3 show a hint and
 * keep the verify dialog open. Every other case posts what 2 or 3 to resultHandler, which shows a
 * toast.
 */
package com.belsanex.ganga.account.usercenter;

import android.os.Message;
import android.view.View;

import org.apache.http.ProtocolException;

final class EmailVerifyCallback implements BinaryResponseCallback {
	private AccountVerifyDialog dialog;

	EmailVerifyCallback(AccountVerifyDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Decodes the reply with CodePacketHandler registered for the email verify code.
	 */
	@Override
	public void response(boolean ok, ServerResponse serverResponse, String errorCode) {

		if (ok) {
			PacketParser parser = new PacketParser();
			CodePacketHandler codeHandler = new CodePacketHandler();
			parser.registerHandler(ApiConstants.SEND_CODE, codeHandler);
			byte[] responseBytes = serverResponse.reader.bytes;
			try {
				DecodedPacket packet = parser.parse(responseBytes);
				if (packet != null) {
					CodeResponse codeResponse = (CodeResponse) packet.getChunk(ApiConstants.SEND_CODE);
					if (codeResponse != null) {
						Logger.log("emailVeryfyReq: #result=" + codeResponse.result + " #time=" + codeResponse.time);
						SimStateUtil.logDebug("emailVeryfyReq: #result=" + codeResponse.result + " #time=" + codeResponse.time);
						if (codeResponse.result == 0) {
							// Stored on the dialog before it is dismissed, and the same value is
							// passed to FindPasswordDialog.
							dialog.verifyTime = codeResponse.time;
							dialog.dismiss();
							FindPasswordDialog mDialog = new FindPasswordDialog(dialog.getContext(), dialog.verifyTime,
									dialog.accountInput.getText().toString());
							mDialog.show();
							return;
						}
						// Result 2 shows the unbound-email text and result 3 the invalid-email
						// text. Both return, so no toast follows.
						if (codeResponse.result == 2) {
							dialog.invalidUsernameHint.setText(ResourceUtils.getString(dialog.context, "sf_unbind_email_error"));
							dialog.invalidUsernameHint.setVisibility(View.VISIBLE);
							return;
						}
						if (codeResponse.result == 3) {
							dialog.invalidUsernameHint.setText(ResourceUtils.getString(dialog.context, "sf_invalid_email"));
							dialog.invalidUsernameHint.setVisibility(View.VISIBLE);
							return;
						}
					}
				}
			} catch (ProtocolException e) {
				e.printStackTrace();

			}
		}

		// Reached for a failed request, an unparsable reply, a null packet or chunk, or any result
		// other than 0, 2 and 3. For example, result 1 ends here as the account error toast unless
		// errorCode is "networkerror".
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
