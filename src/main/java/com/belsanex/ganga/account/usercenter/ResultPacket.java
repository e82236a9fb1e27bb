package com.belsanex.ganga.account.usercenter;

/**
 * A plain result: code 0 done, anything else the server's error.
 */
final class ResultPacket extends PacketChunk {
	int code;

	ResultPacket(int type) {
		super(type);
	}
}
