package com.belsanex.ganga.account.usercenter;

/**
 * A password reset reply: status 0 done, 1 unknown account, 2 wrong code.
 */
final class PasswordResetResponse extends PacketChunk {
	int status;

	PasswordResetResponse(int type) {
		super(type);
	}
}
