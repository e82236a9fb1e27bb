/*
 * Adapts a ByteBuffer to the OutputStream API: each write puts bytes at the buffer's current
 * position and advances it, a write past the remaining space throws BufferOverflowException, and
 * close does nothing, so the buffer stays usable.
 */
package com.belsanex.ganga.account.usercenter;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class ByteBufferOutputStream extends OutputStream {

	private ByteBuffer buffer;

	public ByteBufferOutputStream(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	public final void close() {
	}

	public final void write(int value) {
		buffer.put((byte) value);
	}

	public final void write(byte[] data) {
		buffer.put(data);
	}

	public final void write(byte[] data, int offset,
			int length) {
		buffer.put(data, offset, length);
	}
}
