package com.belsanex.ganga.account.usercenter;

/**
 * One decoded reply chunk; type is the chunk type it is looked up by.
 */
public class PacketChunk {
	public final int type;

	public PacketChunk(int type) {
		this.type = type;
	}
}
