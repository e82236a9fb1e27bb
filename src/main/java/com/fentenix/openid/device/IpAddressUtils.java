/*
 * Finds this device's first non-loopback IPv4 address by walking every network interface.
 */
package com.fentenix.openid.device;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** 本机IP地址 */
public final class IpAddressUtils {

	/** 第一个非回环的IPv4地址，没有时为空串 */
	public static String getLocalIpAddress() {
		try {
			// Interfaces and addresses are taken in enumeration order, and the first match returns
			// at once. IPv6 addresses are skipped.
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
		}
		// Reached when no address matched or a SocketException stopped the walk.
		return "";
	}
}
