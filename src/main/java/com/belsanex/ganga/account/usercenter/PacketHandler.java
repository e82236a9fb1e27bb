package com.belsanex.ganga.account.usercenter;

/**
 * Decodes the data of one reply chunk; PacketParser calls it for the type it is registered under.
 */
public interface PacketHandler {
	PacketChunk decode(byte[] data, int position, int available) throws PacketException;
}
