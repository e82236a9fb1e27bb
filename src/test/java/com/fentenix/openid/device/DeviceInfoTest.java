/*
 * Tests the device facts collector under Robolectric shadows. After init with a granted
 * phone-state permission, a fixed device id and an LTE mobile network, the getters must report
 * those values. Network classification is checked for Wi-Fi, 2G, 3G and 4G subtypes, for the APN
 * and for no network at all. Host URL resolution is checked against two local HTTP servers: first
 * through the domain service at the looked-up address, then through the host held in the
 * shared-preferences cache.
 */
package com.fentenix.openid.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fentenix.net.LocalHttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	/**
	 * Builds a connected NetworkInfo of the given type and subtype; apn goes into the extra info,
	 * which the tests expect to decide the access point, e.g. 3GWAP gives WAP_3G.
	 */
	public static NetworkInfo network(int type, int subtype, String apn) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(apn);
		return info;
	}

	@Test
	public void factsAfterInit() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Permission, device id and active network are all set before init, and the getters below
		// are expected to reflect them.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "cmnet"));
		DeviceInfo info = DeviceInfo.getInstance();
		info.init(app);

		assertEquals("860000000000001", info.getDeviceId());
		// Resolution must read as width*height, such as 480*800; the hash must be 32 lowercase hex
		// digits.
		assertTrue(info.getScreenResolution().matches("\\d+\\*\\d+"));
		assertTrue(info.getDeviceHash().matches("[0-9a-f]{32}"));
		JSONObject storage = info.getStorageInfo();
		assertTrue(storage.has("external"));
		// The key is spelled innernal, and the test reads it under that name; internal storage
		// must report a positive size.
		assertTrue(storage.getLong("innernal") > 0);
		// A mobile network with the LTE subtype maps to the string 4g.
		assertEquals("4g", DeviceInfo.getNetworkType());
		// This only checks that a location update reaches the listener without throwing.
		new LocationCallbackListener(info).onLocationChanged(new Location("gps"));
	}

	@Test
	public void networkStateClassifiesTheNetwork() {
		assertEquals(NetworkType.WIFI, NetworkState.fromNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, null)).getType());
		assertEquals(NetworkType.MOBILE_2G, NetworkState.fromNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, null)).getType());
		assertEquals(NetworkType.MOBILE_3G, NetworkState.fromNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, null)).getType());
		NetworkState lte = NetworkState.fromNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "3GWAP"));
		assertEquals(NetworkType.MOBILE_4G, lte.getType());
		assertEquals(AccessPoint.WAP_3G, lte.getAccessPoint());
		assertTrue(lte.isConnected());
		// A null NetworkInfo, as when no network is active, gives NONE for both type and access
		// point rather than an exception.
		NetworkState empty = NetworkState.fromNetworkInfo(null);
		assertEquals(NetworkType.NONE, empty.getType());
		assertEquals(AccessPoint.NONE, empty.getAccessPoint());
	}

	@Test
	public void resolveHostUrlsAsksTheDomainServiceAndCachesTheAnswer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DeviceInfo.getInstance().init(app);
		try (LocalHttpServer local = new LocalHttpServer();
				LocalHttpServer cachedHost = new LocalHttpServer("127.0.0.2", local.port())) {
			String prior = "http://localhost:" + local.port() + "/api";
			String back = "http://localhost:" + local.port() + "/backup";
			// expected is the first server's own URL for /api; the answer lists it ahead of the
			// prior URL, and back appears in neither answer.
			String expected = local.url("/api");
			// local DNS: localhost is looked up, and the domain service at that address is asked for it
			assertArrayEquals(new String[] {expected, prior}, NetworkState.resolveHostUrls(prior, back));
			assertEquals("/domain?dn=localhost", local.path);
			SharedPreferences prefs = app.getSharedPreferences("statistics_preference", Context.MODE_PRIVATE);
			// The resolved URL is cached in the statistics_preference file, keyed by the prior
			// URL.
			assertEquals(expected, prefs.getString(prior, null));
			// cached domain: the host that the cache holds is asked first
			prefs.edit().putString(prior, "http://127.0.0.2:" + local.port() + "/old").commit();
			// path is cleared so that any new request to the first server would show up in the
			// last check.
			local.path = null;
			assertArrayEquals(new String[] {expected, prior}, NetworkState.resolveHostUrls(prior, back));
			assertEquals("/domain?dn=localhost", cachedHost.path);
			// The first server got no request, so the host from the cache alone was asked.
			assertNull(local.path);
		}
	}
}
