package com.belsanex.ganga.account.usercenter;

/**
 * A send-code reply: result 0 with the seconds until a new code may be asked; 2 no bound email.
 */
final class CodeResponse extends PacketChunk {
	int result;
	int time;

	CodeResponse(int type) {
		super(type);
	}
}
