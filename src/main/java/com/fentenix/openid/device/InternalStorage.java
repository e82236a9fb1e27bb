/*
 * Wraps a directory and reports the usable bytes of the volume it lives on.
 */
package com.fentenix.openid.device;

import java.io.File;

/** 目录所在存储的可用空间 */
public class InternalStorage {
	private final File dir;

	InternalStorage(File dir) {
		this.dir = dir;
	}

	public static InternalStorage of(File dir) {
		return new InternalStorage(dir);
	}

	/** 可用空间（字节），没有目录时为0 */
	public long getSpace() {
		// A null directory, as ExternalStorage passes when storage is unmounted, gives 0.
		return (dir == null) ? 0 : dir.getUsableSpace();
	}
}
