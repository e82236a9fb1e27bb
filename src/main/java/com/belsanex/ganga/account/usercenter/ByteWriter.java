package com.belsanex.ganga.account.usercenter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * The body of a request: big-endian numbers and length-prefixed UTF-8 strings, the mirror of
 * ByteReader.
 */
public final class ByteWriter extends ByteArrayOutputStream {

	public final void writeInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8) {
			write(value >>> shift);
		}
	}

	public final void writeLong(long value) {
		writeInt((int) (value >>> 32));
		writeInt((int) value);
	}

	/** A null string is written as empty. */
	public final void writeString(String value, int lengthBytes) {
		byte[] data = (value == null ? "" : value).getBytes(Charset.forName("UTF-8"));
		for (int i = lengthBytes - 1; i >= 0; i--) {
			write(data.length >>> (8 * i));
		}
		write(data, 0, data.length);
	}
}
