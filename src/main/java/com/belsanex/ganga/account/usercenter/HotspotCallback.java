package com.belsanex.ganga.account.usercenter;

import android.graphics.Rect;

/**
 * What the floating view asks of its owner: a tap opens or closes the menu, a drag moves it.
 */
interface HotspotCallback {
	void openMenu();

	void closeMenu();

	/**
	 * Moves the hotspot's window to rect; animate slides it there.
	 */
	void updatePosition(Rect rect, boolean animate);
}
