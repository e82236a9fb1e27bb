package com.belsanex.ganga.account.usercenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.belsanex.ganga.core.SFService;

/**
 * The hotspot service's binder. show and hide may come on any thread, so they go to the service's
 * handler, which works the window on the main thread.
 */
public final class UserCenterBinder extends Binder implements IRemoteHotspot {

	private final SFService service;

	public UserCenterBinder(SFService service) {
		this.service = service;
	}

	@Override
	public final void show() {
		service.mHandler.sendEmptyMessage(SFService.TASK_CODE_SHOW_FLOATING_MENU);
	}

	@Override
	public final void hide() throws RemoteException {
		service.mHandler.sendEmptyMessage(SFService.TASK_CODE_DISMISS_FLOATING_MENU);
	}

	@Override
	public final boolean isShowing() {
		return FloatingHotspot.isShowing();
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}
}
