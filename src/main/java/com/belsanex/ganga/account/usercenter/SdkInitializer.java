package com.belsanex.ganga.account.usercenter;

import android.content.Context;

import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * Readies the login paths: the device id that quick registration and login send, and the
 * auto-login setting kept in the SDK's preferences.
 */
public final class SdkInitializer {

	private static final String PREFS = "belsanex_sdk";
	private static final String AUTO_LOGIN = "autologin";

	/**
	 * Runs at init and before each login; the device id, once made, stays.
	 */
	public static void initialize(Context context) {
		UserInfo.initUUID();
	}

	public static void setAutoLogin(Context context, boolean autoLogin) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(AUTO_LOGIN, autoLogin).apply();
	}
}
