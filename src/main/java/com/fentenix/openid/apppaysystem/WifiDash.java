/*
 * Reads the Wi-Fi MAC address through Global's WifiManager.
 */
package com.fentenix.openid.apppaysystem;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Wi-Fi网卡信息 */
final class WifiDash {

	static String getMacAddress() {
		WifiManager wm = (WifiManager) Global.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wm == null) ? null : wm.getConnectionInfo();
		// A missing manager, connection info or address each gives an empty string, so callers
		// never receive null.
		return (info == null || info.getMacAddress() == null) ? "" : info.getMacAddress();
	}
}
