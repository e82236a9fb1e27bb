/*
 * Hashes a string's UTF-8 bytes with MD5.
 */
package com.fentenix.openid.device.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5摘要 */
public final class HashUtil {

	/** 字符串的MD5，32位小写十六进制 */
	public static String hash(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				// For a byte, %02x adds 256 to negative values and pads to two digits. So -1
				// becomes ff, and the 16 digest bytes give 32 hex characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
