package com.belsanex.ganga.account.usercenter;

/**
 * The reply of a binary call. reader.bytes holds the reply; reader reads it in order.
 */
public final class ServerResponse {
	public final ByteReader reader;

	public ServerResponse(byte[] bytes) {
		reader = new ByteReader(bytes, 0, bytes.length);
	}

	public final String readString(int lengthBytes) {
		return reader.readString(lengthBytes);
	}
}
