/*
 * Describes one network connection (connected flag, APN name, access point, NetworkType) and picks
 * a server URL to use. fromNetworkInfo maps an Android NetworkInfo to a new state, and every null
 * input gets one shared UNKNOWN state. getValidIP tries cached results, then local DNS, then an
 * HTTP DNS query, each for the main URL and then the backup. Every attempt goes through
 * queryDomainResolution, which asks a resolution service at the found IP which address to use and
 * rewrites the test URL with it. Results are cached per URL in the statistics_preference file
 * through Global's context, and when nothing resolves a plain reachability probe decides.
 */
package com.fentenix.openid.apppaysystem;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fentenix.net.HttpRequester;
import com.fentenix.openid.device.AccessPoint;
import com.fentenix.openid.device.NetworkType;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class NetworkState {

	/** Constants */
	private static final NetworkState UNKNOWN = new NetworkState(false, null,
			AccessPoint.NONE, NetworkType.NONE);

	/** Fields */
	private static NetworkState instance = null;

	public NetworkState fromNetworkInfo(NetworkInfo info) {
		if (info == null) {
			return UNKNOWN;
		} else {
			NetworkState networkState = new NetworkState();

			networkState.setConnected(info.isConnected());
			networkState.setApnName(info.getExtraInfo());
			// AccessPoint is derived from getApnName, so a null extra info reaches fromApnName as
			// "".
			networkState.setAccessPoint(AccessPoint.fromApnName(networkState
					.getApnName()));

			// Example: TYPE_MOBILE with subtype LTE gives MOBILE_4G, HSPAP gives MOBILE_3G and
			// GPRS gives MOBILE_2G; unknown mobile subtypes and other types such as Ethernet
			// become OTHERS.
			switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				networkState.setType(NetworkType.WIFI);
				break;
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
			case ConnectivityManager.TYPE_MOBILE_MMS:
				switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_GPRS:
					networkState.setType(NetworkType.MOBILE_2G);
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					networkState.setType(NetworkType.MOBILE_3G);
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkState.setType(NetworkType.MOBILE_4G);
					break;
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				default:
					networkState.setType(NetworkType.OTHERS);
					break;
				}
				break;
			default:
				networkState.setType(NetworkType.OTHERS);
				break;
			}

			// The raw NetworkInfo is kept for callers that need fields not copied above.
			networkState.setMoreInfo(info);

			return networkState;
		}
	}

	/**
	 * Lazily creates one shared state that starts disconnected, with type NONE and no APN.
	 */
	public static synchronized NetworkState getInstance() {
		if (instance == null) {
			synchronized (NetworkState.class) {
				if (instance == null) {
					instance = new NetworkState();
				}
			}
		}

		return instance;
	}

	private AccessPoint accessPoint = AccessPoint.NONE;

	private String apnName = null;

	private boolean connected = false;

	private NetworkInfo moreInfo;

	private NetworkType type = NetworkType.NONE;

	private NetworkState() {
		this(false, null, AccessPoint.NONE, NetworkType.NONE);
	}

	private NetworkState(boolean connected, String apnName,
			AccessPoint accessPoint, NetworkType type) {
		setConnected(connected);
		setApnName(apnName);
		setAccessPoint(accessPoint);
		setType(type);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof NetworkState) {
			// Compares connected, type and APN name only; access point and moreInfo are ignored,
			// and a null APN equals an empty one because getApnName maps null to "".
			return ((NetworkState) obj).isConnected() == isConnected()
					&& ((NetworkState) obj).getType().equals(getType())
					&& ((NetworkState) obj).getApnName().equals(getApnName());
		} else {
			return false;
		}
	}

	public AccessPoint getAccessPoint() {
		return accessPoint;
	}

	/**
	 * Never returns null, so equals and fromNetworkInfo can use the value directly.
	 */
	public String getApnName() {
		return apnName == null ? "" : apnName;
	}

	public NetworkInfo getMoreInfo() {
		return this.moreInfo;
	}

	public NetworkType getType() {
		return type;
	}

	/**
	 * Sends the query to domainIp directly instead of resolving the service's own name through
	 * DNS.
	 */
	private static String queryDomainResolution(String domainIp,
			String testUrl) {
		try {
			URL domainServiceInfo = new URL(
					"http://data.payservice.example:8048/domain?dn=data.payservice.example");
			URL url = new URL(testUrl);
			String host = url.getHost();
			// getFile holds the path plus the query, so only the query is swapped: for a testUrl
			// host H, the request asks for dn=H on the service path.
			String fileInfo = domainServiceInfo.getFile().replace(domainServiceInfo.getQuery(), "dn=" + host);
			
			// Keeps testUrl's protocol and port; getPort is -1 when the URL names none, so the new
			// URL uses the protocol's default port.
			URL domainUrl = new URL(url.getProtocol(), domainIp, url.getPort(), fileInfo);
			// The original host name is handed to fetchString together with the IP-based URL.
			String validIp = HttpRequester.getInstance().fetchString(
					domainUrl.toString(), "GET", null, true, null, 60000,
					60000, host);
			// Only the first comma-separated entry is used: a reply "A,B" yields A, and an empty
			// reply splits into one empty entry and gives "".
			String[] array = validIp.split(",");
			if (array.length > 0) {
				String domainInfo = array[0];
				if(!TextUtils.isEmpty(domainInfo)) {
					// Rebuilds testUrl with that entry as its host, keeping the protocol, the
					// port, and the path with its query.
					return new URL(url.getProtocol(), domainInfo, url.getPort(),
							url.getFile()).toString();
				}else {
					return "";
				}
			}
		} catch (MalformedURLException e) {
			return "";
		}
		return "";
	}

	/**
	 * Same value as isConnected.
	 */
	public boolean isAvailable() {
		return connected;
	}

    public boolean isConnected() {
        return connected;
    }

    public void setAccessPoint(AccessPoint accessPoint) {
		this.accessPoint = accessPoint;
	}

	public void setApnName(String apnName) {
		this.apnName = apnName;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public void setMoreInfo(NetworkInfo moreInfo) {
		this.moreInfo = moreInfo;
	}

	public void setType(NetworkType type) {
		this.type = type;
	}

	@Override
	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("NetworkState");
		stringBuilder.append(" [connected=");
		stringBuilder.append(connected);
		stringBuilder.append(", ");
		stringBuilder.append("apnName=");
		// Prints the raw field, so a missing APN shows as null here while getApnName gives "".
		stringBuilder.append(apnName);
		stringBuilder.append(", ");
		stringBuilder.append("type=");
		stringBuilder.append(type);
		stringBuilder.append(", ");
		stringBuilder.append("accessPoint=");
		stringBuilder.append(accessPoint);
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
    
	/**
	 * Writes to the statistics_preference file in multi-process mode with a synchronous commit;
	 * nothing is written before Global.init has supplied a context.
	 */
	private static void saveToPreferences(String key ,String value) {
		Context context = Global.getInstance().getContext();
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					"statistics_preference",
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * Returns "" both for a missing key and when no context exists, and getValidIP treats either
	 * as no cached result.
	 */
	private static String readFromPreferences(String key) {
		Context context = Global.getInstance().getContext();
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					"statistics_preference",
					Context.MODE_MULTI_PROCESS);
			return prefs.getString(key, "");

		}
		return "";
	}

	private String resolveByLocalDns(String testUrl) {
		try {
			URL url = new URL(testUrl);

			// Resolves the host through the system resolver, then uses that address as the service
			// address for queryDomainResolution.
			InetAddress addr = InetAddress.getByName(url.getHost());
			String ip = addr.getHostAddress();
			return queryDomainResolution(ip, testUrl);
			
		} catch (UnknownHostException e) {
			return "";
		} catch (MalformedURLException e) {
			return "";
		}
	}
	
	private String resolveByHttpDns(String testUrl) {
		try {
			URL url;
			url = new URL(testUrl);
			String host = url.getHost();
			String serverIp = "119.29.29.29";
			// The host is sent with a trailing dot, and the whole reply is passed on as the IP for
			// queryDomainResolution.
			String dnsUrl = "http://" + serverIp + "/d?dn=" + host + ".&ip=1.1.1.1";
			String validIp = HttpRequester.getInstance().fetchString(
					dnsUrl, "GET", null, true, null, 60000,
					60000, null);
			return queryDomainResolution(validIp, testUrl);
		} catch (MalformedURLException e) {
			
		}
		return "";
	}
	
	/**
	 * Element 0 is the URL to use and element 1 the test URL it came from, so callers can tell
	 * whether the main or the backup address was chosen.
	 */
	public String[] getValidIP(String testUrl, String backupTestUrl) {
		
		try {
			String host = null;
			// The preference key is the test URL itself and the value is the last resolved URL,
			// whose host is reused as the service address.
			host = readFromPreferences(testUrl);
			if(!TextUtils.isEmpty(host)) {
				host = queryDomainResolution(new URL(host).getHost(), testUrl);
				// The new result overwrites the cache even when empty, so a failed refresh clears
				// the entry and the next call skips this step.
				saveToPreferences(testUrl, host);
				if(!TextUtils.isEmpty(host)) {
					return new String[]{host, testUrl};
				}
			}
			
			host = readFromPreferences(backupTestUrl);
			if(!TextUtils.isEmpty(host)) {
				host = queryDomainResolution(new URL(host).getHost(), backupTestUrl);
				saveToPreferences(backupTestUrl, host);
				if(!TextUtils.isEmpty(host)) {
					return new String[]{host, backupTestUrl};
				}
			}
			
			// Each resolver step stores its outcome before deciding, so the cache holds the latest
			// attempt for that URL.
			host = resolveByLocalDns(testUrl);
			saveToPreferences(testUrl, host);
			if(!TextUtils.isEmpty(host)) {
				return new String[]{host, testUrl};
			}
			
			host = resolveByLocalDns(backupTestUrl);
			saveToPreferences(backupTestUrl, host);
			if(!TextUtils.isEmpty(host)) {
				return new String[]{host, backupTestUrl};
			}
			
			host = resolveByHttpDns(testUrl);
			saveToPreferences(testUrl, host);
			if(!TextUtils.isEmpty(host)) {
				return new String[]{host, testUrl};
			}
			
			host = resolveByHttpDns(backupTestUrl);
			saveToPreferences(backupTestUrl, host);
			if(!TextUtils.isEmpty(host)) {
				return new String[]{host, backupTestUrl};
			}
			
		} catch (MalformedURLException e) {
			// 解析失败时直接检测地址是否可达
		}
		// Reached when every step gave "" or a URL was malformed. Only the main URL is probed, and
		// the backup is returned without a probe if that one fails.
		if(isUrlReachable(testUrl)) {
			return new String[]{testUrl, testUrl};
		}else {
			return new String[]{backupTestUrl, backupTestUrl};
		}
	}
	
	/**
	 * getContent forces the request to be sent; any exception, including one for an HTTP error
	 * status, counts as not reachable.
	 */
	private static boolean isUrlReachable(String testUrl) {
		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(testUrl).openConnection();
			connection.getContent();
			connection.disconnect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
