/*
 * Reads network state and the device serial through the platform's ConnectivityManager and Build.
 */
package com.fentenix.openid.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/** 设备网络与序列号 */
public final class DeviceUtils {

	/** 当前活动网络 */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		// A null context or a missing connectivity service gives null rather than throwing.
		ConnectivityManager cm = (context == null) ? null
				: (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (cm == null) ? null : cm.getActiveNetworkInfo();
	}

	public static NetworkState getNetworkState() {
		return NetworkState.fromNetworkInfo(getActiveNetworkInfo(DeviceInfo.getInstance().getContext()));
	}

	public static boolean isNetworkAvailable() {
		return getNetworkState().isConnected();
	}

	public static boolean isMobileNetwork() {
		// Only the 2G, 3G and 4G types count; WIFI, OTHERS and NONE give false.
		NetworkType type = getNetworkState().getType();
		return type == NetworkType.MOBILE_2G || type == NetworkType.MOBILE_3G || type == NetworkType.MOBILE_4G;
	}

	public static String getSerialNumber() {
		// Build.getSerial throws SecurityException when the app lacks phone-state permission, and
		// that case returns null.
		try {
			return Build.getSerial();
		} catch (SecurityException e) {
			return null;
		}
	}
}
