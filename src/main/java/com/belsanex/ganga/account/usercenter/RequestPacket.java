package com.belsanex.ganga.account.usercenter;

/**
 * The bytes of one request, in the order the fields are written.
 */
public class RequestPacket {
	public final ByteWriter body = new ByteWriter();

	public final void writeString(String value, int lengthBytes) {
		body.writeString(value, lengthBytes);
	}

	/** The type a call acts on, e.g. the reg type to unbind (3 email, 4 phone). */
	public final void setType(int type) {
		body.writeInt(type);
	}

	public final void setParams(String params, int lengthBytes) {
		body.writeString(params, lengthBytes);
	}
}
