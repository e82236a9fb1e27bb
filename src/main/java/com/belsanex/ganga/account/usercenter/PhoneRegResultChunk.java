package com.belsanex.ganga.account.usercenter;

/**
 * A phone registration reply: result 0 carries the number to text and the codes to send.
 */
final class PhoneRegResultChunk extends PacketChunk {
	int result;
	String smsChannel;
	String codes;

	PhoneRegResultChunk(int type) {
		super(type);
	}
}
