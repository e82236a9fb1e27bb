/*
 * Writes messages at debug level and throwables with their stack traces at warning level, all
 * under one tag.
 */
package com.belsanex.ganga.account.usercenter;

import android.util.Log;

/**
 * The SDK's log, on while SdkHelper.isLogEnabled.
 */
public final class Logger {
	private static final String TAG = "belsanex";

	public static void log(String message) {
		if (SdkHelper.isLogEnabled())
			Log.d(TAG, message);
	}

	public static void log(Throwable t) {
		if (SdkHelper.isLogEnabled())
			Log.w(TAG, t);
	}
}
