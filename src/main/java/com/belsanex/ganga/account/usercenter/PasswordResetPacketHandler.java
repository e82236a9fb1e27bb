/*
 * Decodes a password-reset reply chunk into a PasswordResetResponse tagged RESET_PASSWORD, whose
 * status PhoneResetDialog reads.
 */
package com.belsanex.ganga.account.usercenter;

/**
 * Decodes a password-reset chunk: one byte, the status.
 */
final class PasswordResetPacketHandler implements PacketHandler {
	@Override
	public final PacketChunk decode(byte[] data, int position, int available) throws PacketException {
		ByteReader reader = new ByteReader(data, position, available);
		PasswordResetResponse chunk = new PasswordResetResponse(ApiConstants.RESET_PASSWORD);
		chunk.status = reader.readByte();
		// Checked after the read, so a chunk with no byte throws instead of returning a default
		// status.
		if (reader.hasError)
			throw new PacketException("password-reset chunk too short");
		return chunk;
	}
}
