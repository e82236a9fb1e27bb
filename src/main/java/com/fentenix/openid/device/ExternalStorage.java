/*
 * Reports usable space on external storage. The mount state is read when each instance is made.
 */
package com.fentenix.openid.device;

import android.os.Environment;

/** 外部存储，未挂载时空间为0 */
public final class ExternalStorage extends InternalStorage {

	private ExternalStorage() {
		super(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : null);
	}

	/**
	 * Builds a new instance per call, so each call sees the current mount state.
	 */
	public static ExternalStorage getInstance() {
		return new ExternalStorage();
	}
}
