/*
 * Decodes a binary packet into typed chunks using handlers registered per type id. parsePacket
 * checks the header, then walks the chunks, handing each known type to its handler and skipping
 * unknown ones. Any decode failure is wrapped in ProtocolException.
 */
package com.belsanex.ganga.account.usercenter;

import android.util.SparseArray;

import org.apache.http.ProtocolException;

public final class PacketParser {
	private SparseArray<PacketHandler> handlers = new SparseArray<PacketHandler>();

	private DecodedPacket parsePacket(byte[] bytes, int offset,
			int length) throws ProtocolException {
		DecodedPacket packet = new DecodedPacket();
		ByteReader reader = new ByteReader(bytes, offset, length);

		// The first unsigned short must equal 35093, otherwise the data is rejected.
		if (reader.readUnsignedShort() != 35093)
			throw new ProtocolException("");

		int chunkCount = reader.readVarint();

		// A count larger than the bytes left is rejected before the loop starts.
		if ((reader.hasError)
				|| (chunkCount > reader.available()))
			throw new ProtocolException("");

		for (int i = 0; i < chunkCount; i++) {
			int type = reader.readVarint();
			int chunkLength = reader.readUnsignedShort();

			if ((reader.hasError)
					|| (chunkLength > reader.available()))
				throw new ProtocolException("");

			PacketHandler packetHandler = handlers.get(type);
			if (null != packetHandler) {
				try {
					// The handler reads the shared array from the current position, and the parser
					// then skips exactly chunkLength bytes, whatever the handler consumed.
					PacketChunk packetChunk = packetHandler.decode(bytes,
							reader.position, chunkLength);
					packet.chunks.add(packetChunk);
					// Keyed by the decoded chunk's own type field rather than the header type.
					packet.byType.put(packetChunk.type,
							packetChunk);
				} catch (PacketException e) {
					throw new ProtocolException("", e);
				}
			}
			reader.skip(chunkLength);
		}
		return packet;
	}

	public final DecodedPacket parse(byte[] bytes) throws ProtocolException {
		return parsePacket(bytes, 0, bytes.length);
	}

	public final void registerHandler(int packetTypeId,
			PacketHandler handler) {
		// SparseArray.put replaces any handler already registered for the id.
		handlers.put(packetTypeId, handler);
	}
}
