package com.belsanex.ganga.account.usercenter;

import android.view.View;

/**
 * A click listener that lets through one click a second, so a double tap sends one request.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	private long lastClick;

	@Override
	public final void onClick(View v) {
		long now = System.currentTimeMillis();
		if (now - lastClick >= 1000) {
			lastClick = now;
			onNoDoubleClick(v);
		}
	}

	public abstract void onNoDoubleClick(View v);
}
