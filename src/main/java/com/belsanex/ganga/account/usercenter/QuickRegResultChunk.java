package com.belsanex.ganga.account.usercenter;

/**
 * A quick registration reply: result 0 carries the new account's name and password; 7 means the
 * device id is taken.
 */
final class QuickRegResultChunk extends PacketChunk {
	int result;
	String userName;
	String password;

	QuickRegResultChunk(int type) {
		super(type);
	}
}
