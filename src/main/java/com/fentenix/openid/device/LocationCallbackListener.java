/*
 * Location listener tied to a DeviceInfo owner. All four LocationListener callbacks only log "come
 * in" at info level under the callback's name, so updates, provider changes and status changes
 * leave the owner untouched.
 */
package com.fentenix.openid.device;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

final class LocationCallbackListener implements LocationListener {
	private DeviceInfo	owner	= null;

	LocationCallbackListener(DeviceInfo deviceInfo) {
		this.owner = deviceInfo;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// 位置更新不被处理
		Log.i("onLocationChanged", "come in");
	}

	@Override
	public final void onProviderDisabled(String provider) {
		Log.i("onProviderDisabled", "come in");
	}

	@Override
	public final void onProviderEnabled(String provider) {
		Log.i("onProviderEnabled", "come in");
	}

	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
		Log.i("onStatusChanged", "come in");
	}
}
