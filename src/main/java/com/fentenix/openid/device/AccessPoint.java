/*
 * Lists the known APNs, each with its lower-case name, and maps a name back to its constant.
 */
package com.fentenix.openid.device;

/** 接入点（APN） */
public enum AccessPoint {
	NONE(""), CMWAP("cmwap"), CMNET("cmnet"), UNIWAP("uniwap"), UNINET("uninet"),
	WAP_3G("3gwap"), NET_3G("3gnet"), CTWAP("ctwap"), CTNET("ctnet");

	private final String apnName;

	AccessPoint(String apnName) {
		this.apnName = apnName;
	}

	/** 按APN名称查找接入点，未知的为NONE */
	public static AccessPoint fromApnName(String name) {
		// Compares ignoring case, so CMNET finds CMNET. A null or unknown name matches nothing and
		// falls through to NONE.
		for (AccessPoint ap : values()) {
			if (ap.apnName.equalsIgnoreCase(name)) {
				return ap;
			}
		}
		return NONE;
	}
}
