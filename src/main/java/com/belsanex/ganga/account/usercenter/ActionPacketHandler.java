/*
 * Decodes an action chunk, the registration reply that holds one status byte, into an
 * ActionResponse of type ApiConstants.ACTION, and throws a PacketException when the data is too
 * short to hold it.
 */
package com.belsanex.ganga.account.usercenter;

/**
 * Decodes a action chunk: one byte, the status.
 */
final class ActionPacketHandler implements PacketHandler {
	@Override
	public final PacketChunk decode(byte[] data, int position, int available) throws PacketException {
		ByteReader reader = new ByteReader(data, position, available);
		ActionResponse chunk = new ActionResponse(ApiConstants.ACTION);
		chunk.status = reader.readByte();
		if (reader.hasError)
			throw new PacketException("action chunk too short");
		return chunk;
	}
}
