package com.belsanex.ganga.account.usercenter;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The chunks of one reply, in order and by type.
 */
public final class DecodedPacket {
	final List<PacketChunk> chunks = new ArrayList<PacketChunk>();
	final SparseArray<PacketChunk> byType = new SparseArray<PacketChunk>();

	/** Null when the reply has no chunk of that type. */
	public final PacketChunk getChunk(int type) {
		return byType.get(type);
	}
}
