/*
 * Appends single bytes, keeping only the low eight bits, or whole arrays to an in-memory stream
 * that grows as needed.
 */
package com.belsanex.ganga.account.usercenter;

import java.io.ByteArrayOutputStream;

/**
 * Collects log bytes in memory.
 */
public final class LogBuffer {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public final void writeByte(int b) {
		bytes.write(b);
	}

	public final void writeBytes(byte[] data) {
		bytes.write(data, 0, data.length);
	}
}
