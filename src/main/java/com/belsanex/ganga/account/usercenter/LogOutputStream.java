/*
 * Adapts a LogBuffer to OutputStream by passing single bytes and whole arrays straight to it. The
 * offset-and-length write falls back to OutputStream's byte-by-byte loop.
 */
package com.belsanex.ganga.account.usercenter;

import java.io.OutputStream;

public final class LogOutputStream extends OutputStream {
	public LogOutputStream(LogBuffer buffer) {
		this.buffer = buffer;
	}

	/**
	 * Does nothing, so the buffer stays usable after close.
	 */
	public final void close() {
	}

	@Override
	public final void write(int b) {
		this.buffer.writeByte(b);
	}

	@Override
	public final void write(byte[] data) {
		this.buffer.writeBytes(data);
	}

	private LogBuffer buffer;
}
