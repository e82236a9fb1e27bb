package com.belsanex.ganga.account.usercenter;

/**
 * Decodes a login chunk: result, user id, session, user name, nick name, reg state, sex, age and
 * third-party user name.
 */
final class AutoLoginPacketHandler implements PacketHandler {
	@Override
	public final PacketChunk decode(byte[] data, int position, int available) throws PacketException {
		ByteReader reader = new ByteReader(data, position, available);
		AutoLoginResult chunk = new AutoLoginResult(ApiConstants.AUTO_LOGIN);
		chunk.result = reader.readByte();
		chunk.userId = reader.readLong();
		chunk.sessionId = reader.readString(2);
		chunk.userName = reader.readString(2);
		chunk.nickName = reader.readString(2);
		chunk.regState = reader.readByte();
		chunk.sex = reader.readByte();
		chunk.age = reader.readByte();
		chunk.thirdUserName = reader.readString(2);
		if (reader.hasError)
			throw new PacketException("login chunk too short");
		return chunk;
	}
}
