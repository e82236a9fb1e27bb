package com.belsanex.ganga.account.usercenter;

/**
 * A registration reply: status 0 done, 2 the account exists.
 */
final class ActionResponse extends PacketChunk {
	int status;

	ActionResponse(int type) {
		super(type);
	}
}
