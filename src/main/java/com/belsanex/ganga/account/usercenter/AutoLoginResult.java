package com.belsanex.ganga.account.usercenter;

/**
 * A login reply: result 0 carries the session and the profile.
 */
final class AutoLoginResult extends PacketChunk {
	int result;
	long userId;
	String sessionId;
	String userName;
	String nickName;
	int regState;
	int sex;
	int age;
	String thirdUserName;

	AutoLoginResult(int type) {
		super(type);
	}
}
