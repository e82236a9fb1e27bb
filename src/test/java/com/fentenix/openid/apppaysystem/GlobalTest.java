/*
 * Checks Global and NetworkState. After init, Global reports the telephony device id, a 32-hex
 * terminal id, disk space, the network name and a MAC address. NetworkState maps a NetworkInfo's
 * type and subtype to a NetworkType, and its extra to an AccessPoint. getValidIP resolves a URL's
 * host through a domain query and caches the answer in shared preferences. Device and network
 * facts are set through shadows before the calls that read them.
 */
package com.fentenix.openid.apppaysystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fentenix.openid.device.DeviceInfoTest.network;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.fentenix.net.LocalHttpServer;
import com.fentenix.openid.device.AccessPoint;
import com.fentenix.openid.device.NetworkType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

	@Test
	public void factsAfterInit() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE is granted so the telephony device id set next can be read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000002");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, null));
		Global global = Global.getInstance();
		global.init(app);

		assertEquals("860000000000002", global.getDeviceID());
		assertTrue(global.getTerminalId().matches("[0-9a-f]{32}"));
		JSONObject disk = global.getDiskSpace();
		assertTrue(disk.has("external"));
		assertTrue(disk.getLong("innernal") > 0);
		assertEquals("wifi", global.getNetwork());
		// Feeds a location with no coordinates to the listener; the test only requires that this
		// doesn't throw.
		new GlobalLocationListener(global).onLocationChanged(new Location("gps"));

		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, null));
		assertTrue(global.getDeviceMacAddress().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
	}

	@Test
	public void networkStateClassifiesTheNetwork() {
		NetworkState states = NetworkState.getInstance();
		assertEquals(NetworkType.WIFI, states.fromNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, null)).getType());
		assertEquals(NetworkType.MOBILE_2G, states.fromNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, null)).getType());
		assertEquals(NetworkType.MOBILE_3G, states.fromNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, null)).getType());
		// The third argument, "ctwap", becomes AccessPoint.CTWAP.
		NetworkState lte = states.fromNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "ctwap"));
		assertEquals(NetworkType.MOBILE_4G, lte.getType());
		assertEquals(AccessPoint.CTWAP, lte.getAccessPoint());
		// A null NetworkInfo gives NONE for both the type and the access point.
		NetworkState empty = states.fromNetworkInfo(null);
		assertEquals(NetworkType.NONE, empty.getType());
		assertEquals(AccessPoint.NONE, empty.getAccessPoint());
	}

	@Test
	public void getValidIpAsksTheDomainServiceAndCachesTheAnswer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Global.getInstance().init(app);
		try (LocalHttpServer local = new LocalHttpServer();
				LocalHttpServer cachedHost = new LocalHttpServer("127.0.0.2", local.port())) {
			String test = "http://localhost:" + local.port() + "/pay";
			String backup = "http://localhost:" + local.port() + "/backup";
			String expected = local.url("/pay");
			// The first call asks local to resolve localhost and returns the URL with the resolved
			// host, followed by the original URL.
			assertArrayEquals(new String[] {expected, test}, NetworkState.getInstance().getValidIP(test, backup));
			assertEquals("/domain?dn=localhost", local.path);
			SharedPreferences prefs = app.getSharedPreferences("statistics_preference", Context.MODE_PRIVATE);
			// The resolved URL is stored with the original URL as its key.
			assertEquals(expected, prefs.getString(test, null));
			prefs.edit().putString(test, "http://127.0.0.2:" + local.port() + "/old").commit();
			local.path = null;
			assertArrayEquals(new String[] {expected, test}, NetworkState.getInstance().getValidIP(test, backup));
			assertEquals("/domain?dn=localhost", cachedHost.path);
			assertNull(local.path);
		}
	}
}
