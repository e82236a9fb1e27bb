/*
 * Decodes a phone registration chunk into a PhoneRegResultChunk tagged with the type given at
 * construction, so this one class can serve whichever chunk type it is registered under.
 */
package com.belsanex.ganga.account.usercenter;

/**
 * Decodes a phone registration chunk: result, SMS channel, codes.
 */
final class PhoneRegPacketHandler implements PacketHandler {
	private final int type;

	PhoneRegPacketHandler(int type) {
		this.type = type;
	}

	@Override
	public final PacketChunk decode(byte[] data, int position, int available) throws PacketException {
		ByteReader reader = new ByteReader(data, position, available);
		PhoneRegResultChunk chunk = new PhoneRegResultChunk(type);
		chunk.result = reader.readByte();
		chunk.smsChannel = reader.readString(2);
		chunk.codes = reader.readString(2);
		// One error check after all three reads: a short read anywhere fails the whole chunk
		// rather than returning partial fields.
		if (reader.hasError)
			throw new PacketException("phone register chunk too short");
		return chunk;
	}
}
