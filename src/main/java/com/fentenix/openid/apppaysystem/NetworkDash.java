/*
 * Answers network questions from the active connection of Global's context, read anew at each
 * call, and reads the subscriber ID.
 */
package com.fentenix.openid.apppaysystem;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fentenix.openid.device.DeviceUtils;
import com.fentenix.openid.device.NetworkType;

/** 当前网络状态（Global的上下文） */
final class NetworkDash {

	static NetworkState getCurrState() {
		return NetworkState.getInstance().fromNetworkInfo(
				DeviceUtils.getActiveNetworkInfo(Global.getInstance().getContext()));
	}

	static boolean isAvailable() {
		return getCurrState().isAvailable();
	}

	static boolean isWifi() {
		return getCurrState().getType() == NetworkType.WIFI;
	}

	/**
	 * Any exception, such as a missing phone permission or no telephony service, gives null
	 * instead of an ID.
	 */
	static String getCompleteIMSI() {
		try {
			return ((TelephonyManager) Global.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}
}
