/*
 * Whole-file byte helpers: writeBytes replaces a file's contents with an array, and readBytes
 * reads a file back through ResourceUtils.readStream.
 */
package com.belsanex.ganga.account.usercenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

	/**
	 * 将字节数组写入到文件
	 * 
	 * @param data
	 *            data
	 * @param file
	 *            dst file
	 */
	public static void writeBytes(byte[] data, File file)
			throws IOException {
		// Opening without an append flag truncates any existing file before the write.
		FileOutputStream outputStream = new FileOutputStream(file);
		try {
			outputStream.write(data, 0, data.length);
		} finally {
			outputStream.close();
		}
	}

	/**
	 * 将文件数据当做字节数组读取出来
	 * 
	 * @param file
	 *            target file
	 * @return bytes
	 */
	public static byte[] readBytes(File file) throws IOException {
		FileInputStream inputStream = new FileInputStream(file);
		try {
			return ResourceUtils.readStream(inputStream, -1,
					4096, null);
		} finally {
			// Closed in finally so the file descriptor is released even when reading throws.
			inputStream.close();
		}
	}
}
