package com.belsanex.ganga.account.usercenter;

/**
 * Decodes a send-code chunk: result, then the countdown in seconds (two bytes).
 */
final class CodePacketHandler implements PacketHandler {
	@Override
	public final PacketChunk decode(byte[] data, int position, int available) throws PacketException {
		ByteReader reader = new ByteReader(data, position, available);
		CodeResponse chunk = new CodeResponse(ApiConstants.SEND_CODE);
		chunk.result = reader.readByte();
		chunk.time = reader.readUnsigned(2);
		if (reader.hasError)
			throw new PacketException("code chunk too short");
		return chunk;
	}
}
