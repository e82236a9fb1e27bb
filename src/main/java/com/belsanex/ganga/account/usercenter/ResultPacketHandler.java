/*
 * Decodes a result chunk into a ResultPacket tagged TYPE_RESULT; ResponseAdapter and
 * SessionCheckCallback register it to read a call's code.
 */
package com.belsanex.ganga.account.usercenter;

/**
 * Decodes a result chunk: one byte, the code.
 */
final class ResultPacketHandler implements PacketHandler {
	@Override
	public final PacketChunk decode(byte[] data, int position, int available) throws PacketException {
		ByteReader reader = new ByteReader(data, position, available);
		ResultPacket chunk = new ResultPacket(ApiConstants.TYPE_RESULT);
		chunk.code = reader.readByte();
		// A chunk with no byte throws here.
		if (reader.hasError)
			throw new PacketException("result chunk too short");
		return chunk;
	}
}
