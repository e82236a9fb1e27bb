/*
 * Carries out SFService's show and hide requests for the floating hotspot and records the outcome
 * in the service's isShow flag.
 */
package com.belsanex.ganga.account.usercenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belsanex.ganga.core.SFService;

/**
 * Shows and hides the hotspot for SFService, on the main thread.
 */
public final class ServiceHandler extends Handler {

	private final SFService service;

	public ServiceHandler(SFService service) {
		// Bound to the main looper so that messages sent from any thread touch views on the UI
		// thread.
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any other what value is ignored, and isShow keeps its value.
		if (msg.what == SFService.TASK_CODE_SHOW_FLOATING_MENU) {
			SFService.mHotspot.showFloatingView();
			service.isShow = true;
		} else if (msg.what == SFService.TASK_CODE_DISMISS_FLOATING_MENU) {
			SFService.mHotspot.hideFloatingView();
			service.isShow = false;
		}
	}
}
