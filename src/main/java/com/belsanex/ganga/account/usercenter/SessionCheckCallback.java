/*
 * Turns the reply of a session check into a result for its SessionChecker: 1 when the reply holds
 * a result chunk with code 0, 3 on the "networkerror" message, 2 for everything else.
 */
package com.belsanex.ganga.account.usercenter;

import org.apache.http.ProtocolException;

final class SessionCheckCallback implements BinaryResponseCallback {
	private SessionChecker owner;

	SessionCheckCallback(SessionChecker checker) {
		this.owner = checker;
	}

	@Override
	public final void response(boolean success,
			ServerResponse response, String message) {
		if (success) {
			PacketParser parser = new PacketParser();
			ResultPacketHandler resultHandler = new ResultPacketHandler();

			parser.registerHandler(ApiConstants.TYPE_RESULT,
					resultHandler);

			try {
				DecodedPacket packet = parser
						.parse(response.reader.bytes);
				ResultPacket result = (ResultPacket) packet
						.getChunk(ApiConstants.TYPE_RESULT);

				// A missing chunk or a nonzero code falls through, like a failed call, to the
				// message check below.
				if ((result != null) && (result.code == 0)) {
					SessionChecker.notifyResult(this.owner, 1);
					return;
				}
			} catch (ProtocolException ex) {
				ex.printStackTrace();
			}
		}

		// Example: a failed call with message "networkerror" gives 3; a reply whose code is 5
		// gives 2.
		if ((message != null) && (message.equals("networkerror"))) {
			// 网络错误
			SessionChecker.notifyResult(this.owner, 3);
		} else {
			SessionChecker.notifyResult(this.owner, 2);
		}
	}
}
