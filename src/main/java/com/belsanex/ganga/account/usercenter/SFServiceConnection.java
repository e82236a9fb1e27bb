package com.belsanex.ganga.account.usercenter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belsanex.ganga.usercenter.SFUserCenter;

/**
 * Hands SFService's binder to the user center once bound, and takes it back when the service goes.
 */
public final class SFServiceConnection implements ServiceConnection {

	private final SFUserCenter center;

	public SFServiceConnection(SFUserCenter center) {
		this.center = center;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The service runs in this process, so its binder is the hotspot itself.
		center.mSFService = service instanceof IRemoteHotspot ? (IRemoteHotspot) service : null;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		center.mSFService = null;
	}
}
