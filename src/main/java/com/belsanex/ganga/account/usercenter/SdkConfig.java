package com.belsanex.ganga.account.usercenter;

import android.content.Context;

/**
 * The SDK's settings that the game puts in its manifest meta-data, read once at init.
 */
public final class SdkConfig {

	/**
	 * "com.belsanex.log" (true or false) turns the SDK's log on or off; without it the log keeps
	 * its default.
	 */
	public static void load(Context context) {
		String log = SdkHelper.readMetaString(context, "com.belsanex.log");
		if (log != null) {
			SdkHelper.setLogEnabled(Boolean.parseBoolean(log));
		}
	}
}
