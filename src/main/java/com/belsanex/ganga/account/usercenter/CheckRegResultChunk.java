package com.belsanex.ganga.account.usercenter;

/**
 * A phone registration check: result 0 pending, 1 done with the account's phone, name and
 * password, 3 done with a login chunk beside it; msg explains a failure.
 */
final class CheckRegResultChunk extends PacketChunk {
	int result;
	String phone;
	String username;
	String password;
	String msg;

	CheckRegResultChunk(int type) {
		super(type);
	}
}
