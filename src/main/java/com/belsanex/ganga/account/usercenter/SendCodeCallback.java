/*
 * Handles the reply to a request for a new verification code. A result of 0 stores the server's
 * time in the dialog's countdown and restarts its timer. Any other outcome dismisses the dialog
 * and posts 3 for "networkerror" or 2 otherwise.
 */
package com.belsanex.ganga.account.usercenter;

import android.os.Message;

import org.apache.http.ProtocolException;

final class SendCodeCallback implements BinaryResponseCallback {
	SendCodeCallback(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public final void response(boolean success, ServerResponse response, String errMsg) {
		if (success) {
			PacketParser parser = new PacketParser();
			CodePacketHandler codeHandler = new CodePacketHandler();
			parser.registerHandler(ApiConstants.SEND_CODE, codeHandler);
			try {
				DecodedPacket packet = parser.parse(response.reader.bytes);
				if (packet != null) {
					CodeResponse codeResponse = (CodeResponse) packet
							.getChunk(ApiConstants.SEND_CODE);
					if ((codeResponse != null) && (codeResponse.result == 0)) {
						this.dialog.countdown = codeResponse.time;
						// The timer object built in onCreate is reused, not rebuilt.
						this.dialog.countDownTimer.start();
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
