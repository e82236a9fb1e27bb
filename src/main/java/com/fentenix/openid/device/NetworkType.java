/*
 * Names the network kinds, each with a short lower-case label.
 */
package com.fentenix.openid.device;

/** 网络类型 */
public enum NetworkType {
	NONE("none"), WIFI("wifi"), MOBILE_2G("2g"), MOBILE_3G("3g"), MOBILE_4G("4g"), OTHERS("others");

	private final String name;

	NetworkType(String name) {
		this.name = name;
	}

	/**
	 * Returns that label, not the constant's name(): MOBILE_2G gives 2g.
	 */
	public String getName() {
		return name;
	}
}
