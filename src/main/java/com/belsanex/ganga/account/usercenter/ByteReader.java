package com.belsanex.ganga.account.usercenter;

import java.nio.charset.Charset;

/**
 * Reads big-endian numbers and length-prefixed UTF-8 strings from a slice of a byte array. Reading
 * past the slice sets hasError and yields 0 or "".
 */
public final class ByteReader {
	public final byte[] bytes;
	public int position;
	private final int limit;
	public boolean hasError;

	public ByteReader(byte[] bytes, int offset, int length) {
		this.bytes = bytes;
		this.position = offset;
		this.limit = offset + length;
	}

	public final int available() {
		return limit - position;
	}

	public final void skip(int count) {
		if (count > available()) {
			hasError = true;
			position = limit;
		} else {
			position += count;
		}
	}

	/** Reads count (1 to 4) bytes as one big-endian number. */
	public final int readUnsigned(int count) {
		if (count > available()) {
			hasError = true;
			position = limit;
			return 0;
		}
		int value = 0;
		for (int i = 0; i < count; i++) {
			value = (value << 8) | (bytes[position++] & 0xff);
		}
		return value;
	}

	public final int readByte() {
		return readUnsigned(1);
	}

	public final int readUnsignedShort() {
		return readUnsigned(2);
	}

	public final int readInt() {
		return readUnsigned(4);
	}

	public final long readLong() {
		return ((long) readUnsigned(4) << 32) | (readUnsigned(4) & 0xffffffffL);
	}

	/** Seven bits a byte, low bits first; a set high bit means another byte follows. */
	public final int readVarint() {
		int value = 0;
		for (int shift = 0; shift < 32; shift += 7) {
			int b = readByte();
			value |= (b & 0x7f) << shift;
			if ((b & 0x80) == 0 || hasError) {
				return value;
			}
		}
		hasError = true;
		return value;
	}

	/** A string after a big-endian length of lengthBytes bytes. */
	public final String readString(int lengthBytes) {
		int length = readUnsigned(lengthBytes);
		if (length > available()) {
			hasError = true;
			position = limit;
			return "";
		}
		String s = new String(bytes, position, length, Charset.forName("UTF-8"));
		position += length;
		return s;
	}
}
