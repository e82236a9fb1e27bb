package com.belsanex.ganga.account.usercenter;

/**
 * A chunk whose data ends before its fields do.
 */
public final class PacketException extends Exception {
	public PacketException(String message) {
		super(message);
	}
}
