package com.belsanex.ganga.account.usercenter;

/**
 * The floating hotspot's mode: its menu shown, hidden, or the hotspot sliding to an edge.
 */
public enum HotspotState {
	Open, Close, Animating
}
