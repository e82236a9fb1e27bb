/*
 * Feeds hand-built byte packets to a PacketParser that handles only the result chunk type. The
 * packets run: two magic bytes, a chunk count, then for each chunk a type byte, a two-byte length
 * and the payload. The tests check that an unknown chunk is passed over, and that a bad magic or
 * an overrunning length makes parse throw ProtocolException.
 */
package com.belsanex.ganga.account.usercenter;

import org.apache.http.ProtocolException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PacketParserTest {
	/**
	 * Narrows each int to a byte, so values above 127 such as 0x89 still fit.
	 */
	private static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			b[i] = (byte) v[i];
		return b;
	}

	private static PacketParser parser() {
		PacketParser parser = new PacketParser();
		parser.registerHandler(ApiConstants.TYPE_RESULT, new ResultPacketHandler());
		return parser;
	}

	@Test
	public void unregisteredChunkIsSkipped() throws Exception {
		// magic 0x8915, two chunks: type 99 (3 bytes), then the result chunk with code 4
		DecodedPacket p = parser().parse(bytes(0x89, 0x15, 2, 99, 0, 3, 1, 2, 3, ApiConstants.TYPE_RESULT, 0, 1, 4));
		assertEquals(1, p.chunks.size());
		assertEquals(4, ((ResultPacket) p.getChunk(ApiConstants.TYPE_RESULT)).code);
	}

	@Test(expected = ProtocolException.class)
	public void wrongMagicThrows() throws Exception {
		// Only the second magic byte differs, 0x16 instead of 0x15.
		parser().parse(bytes(0x89, 0x16, 1, ApiConstants.TYPE_RESULT, 0, 1, 0));
	}

	@Test(expected = ProtocolException.class)
	public void chunkLongerThanThePacketThrows() throws Exception {
		// The length bytes 0, 5 declare five payload bytes, but only one follows.
		parser().parse(bytes(0x89, 0x15, 1, ApiConstants.TYPE_RESULT, 0, 5, 0));
	}
}
