/*
 * Decodes a quick registration chunk into a QuickRegResultChunk tagged QUICK_REG: the result byte,
 * then the user name and password strings, in that order.
 */
package com.belsanex.ganga.account.usercenter;

/**
 * Decodes a quick registration chunk: result, user name, password.
 */
final class QuickRegPacketHandler implements PacketHandler {
	@Override
	public final PacketChunk decode(byte[] data, int position, int available) throws PacketException {
		ByteReader reader = new ByteReader(data, position, available);
		QuickRegResultChunk chunk = new QuickRegResultChunk(ApiConstants.QUICK_REG);
		chunk.result = reader.readByte();
		chunk.userName = reader.readString(2);
		chunk.password = reader.readString(2);
		// Checked once after all reads, so a chunk cut short anywhere throws rather than returning
		// partial credentials.
		if (reader.hasError)
			throw new PacketException("quick register chunk too short");
		return chunk;
	}
}
