/*
 * Process-wide singleton that holds the application Context and answers device, network, location
 * and storage queries for the rest of the code. init must run first: it stores the application
 * context, derives the debug flag and issues a fresh UUID. Until then, the context-guarded methods
 * return null, an empty string or 0. Many hardware values are read once and cached in fields, so
 * later calls return the first result even if the device changes. Network and Wi-Fi details come
 * from NetworkDash and WifiDash, and storage sizes come from ExternalStorage and InternalStorage.
 */
package com.fentenix.openid.apppaysystem;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.fentenix.openid.device.ExternalStorage;
import com.fentenix.openid.device.InternalStorage;
import com.fentenix.openid.device.util.HashUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public final class Global {
	/**
	 * Created lazily by getInstance; every caller shares this one object and its cached fields.
	 */
	private static Global instance = null;
	public static final String RESUME_TIME = "resume_time";
	public static final String PAUSE_TIME = "pause_time";
	public static final String STATISTICS_RUN_TIME = "statistics_run_time";
	public static final String STATISTICS_SOFT_LIST_TIME = "statistics_soft_list_time";

	private String TAG = "Global";

	private Context context = null; // 应用上下文
	private Location lastLocation = null; // 上次的位置
	private boolean debug = false; // 是否测试版本
	private String uuid = null; // app的UUID

	private String manufacturer = null;// 制造商
	private String model = null; // 手机型号
	private String osVersion = null;// OS的版本
	private String cpuInfo = null;// CPU信息
	private JSONObject diskSpace = null;// 磁盘空间
	private String deviceId = null;// IEMI
	private String screenDisplay = null;// 分辨率
	private String terminalId = null;// 终端标识
	private String hardwareAddress = null;
	private boolean initialized = false;
	
	public Global() {
		// 创建位置监听器，但不保存也不注册
		new GlobalLocationListener(this);
	}

	/**
	 * Lazily creates the shared instance on the first call; the method is synchronized, so
	 * concurrent first calls still produce a single object.
	 */
	public static synchronized Global getInstance() {
		if (instance == null) {
			synchronized (Global.class) {
				if (instance == null) {
					 instance = new Global();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns "" instead of null both before init and when the settings lookup yields null, so
	 * callers can concatenate the result directly, as getTerminalId does.
	 */
	public final String getAndroidId() {

		String aid = "";
		if (context != null) {
			aid = Settings.System.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (aid == null) {
				aid = "";
			}
		}
		return aid;
	}

	/**
	 * Turns a null IMSI from NetworkDash into an empty string; nothing is cached, so each call
	 * queries again.
	 */
	public final String getCompleteIMSI() {
		String imsi = NetworkDash.getCompleteIMSI();
		if (imsi == null)
			imsi = "";

		return imsi;
	}

	/**
	 * Logs an error but still returns null when init has not run; NetworkState's preference
	 * helpers check for that null themselves.
	 */
	public final Context getContext() {
		if (context == null) {
			Log.e(TAG, "Global's Context is NULL");
		}
		return context;
	}

	/**
	 * 获取CPU信息
	 */
	public final String getCpuInfo() {
		// A cached empty string left by an IOException is returned too, so a failed read is not
		// retried.
		if (cpuInfo != null) {
			return cpuInfo;
		}
		String[] infoStr = new String[] { "", "" };
		String[] parts;
		BufferedReader reader = null;
		try {
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			reader = new BufferedReader(
					fileReader, 8192);
			String line1 = reader.readLine();
			// Keeps every whitespace-separated token from index 2 on, skipping the label and the
			// colon: a first line "Processor : ARMv7 rev 0 (v7l)" yields "ARMv7 rev 0 (v7l) " with
			// a trailing space.
			parts = line1.split("\\s+");
			for (int i = 2; i < parts.length; i++) {
				infoStr[0] = infoStr[0] + parts[i] + " ";

			}

			String line2 = reader.readLine();
			parts = line2.split("\\s+");
			infoStr[1] = infoStr[1] + parts[2];
		} catch (IOException e) {
			Log.e(TAG, "getCpuInfo fail", e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}
		this.cpuInfo = infoStr[0];
		return this.cpuInfo;
	}

	public final String getDeviceID() {
		if (deviceId != null) {
			return deviceId;
		}
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Without a context, getSystemService returns null and the call fails inside this try, as
		// it does without the phone-state permission; "N/A" is then cached and never retried.
		try {
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			deviceId = "N/A";
		}
		return deviceId;
	}
	
	public final String getDeviceMacAddress() {
		// Returns "" when NetworkDash reports no connection; otherwise the Wi-Fi adapter MAC is
		// returned whatever the network type.
		if (NetworkDash.isAvailable()) {
			if (NetworkDash.isWifi()) {
				return WifiDash.getMacAddress();
			} else {
				// 移动网络下也取Wi-Fi网卡的MAC，getHardwareAddress得到的是IP地址
				return WifiDash.getMacAddress();
			}
		}
		return "";
	}

	/** 设备类型 */
	public final String getDeviseType() {

		// Keeps only the screen-size bits of screenLayout: LARGE or XLARGE count as a pad, and
		// UNDEFINED, SMALL or NORMAL as a phone. Needs init, since context is used without a null
		// check.
		boolean isPad = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		return isPad ? "pad" : "phone";
	}

	public final JSONObject getDiskSpace() {
		try {
			if (diskSpace != null) {
				return diskSpace;
			}
			// The object is cached before it is filled, so the catch resets it to null; a partly
			// filled result is never returned and the next call retries.
			this.diskSpace = new JSONObject();
			// 存储空间信息
			long external = ExternalStorage.getInstance().getSpace();
			long innernal = InternalStorage.of(getFilesDir()).getSpace();
			// The key spellings form part of the returned JSON, so changing them changes what
			// callers receive.
			diskSpace.put("external", external);
			diskSpace.put("innernal", innernal);
			return diskSpace;

		} catch (Exception e) {
			diskSpace = null;
			Log.e(TAG, "get disk space fail", e);
		}
		return null;
	}

	public final String getDisplayName() {
		return Build.DISPLAY;
	}

	public final File getFilesDir() {
		return context != null ? context.getFilesDir() : null;
	}

	public final GsmCellLocation getGsmLocation() {
		try {
			PackageManager pm = this.context.getPackageManager();
			boolean fineLacation = (pm.checkPermission(
					Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED);
			boolean coarseLocation = (pm.checkPermission(
					Manifest.permission.ACCESS_COARSE_LOCATION,
					getPackageName()) == PackageManager.PERMISSION_GRANTED);

			// Both fine and coarse permission are required here, while getLocation accepts either.
			// If the cell location is not a GsmCellLocation the cast throws, and the catch returns
			// null, as it does before init.
			if (fineLacation && coarseLocation) {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				return (GsmCellLocation) telephonyManager.getCellLocation();

			} else {
				return null;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 得到wlan0的IPv4地址
	 * 
	 * @return the ip address
	 */
	public final String getHardwareAddress() {
		// Only a found address is cached; when wlan0 is absent or has no IPv4 address, null is
		// returned and the next call searches again.
		if (hardwareAddress != null) {
			return hardwareAddress;
		}

		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (!intf.getDisplayName().equals("wlan0")){
					continue;
				} 

				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());  
				for (InetAddress addr : addrs) {  
					// IPv6 addresses on the same interface are skipped.
					if (addr instanceof Inet4Address) {
						hardwareAddress = addr.getHostAddress();
						return hardwareAddress;
					}  
				} 
			}
		} catch (SocketException e) {
			Log.e(TAG, "getHardwareAddress fail", e);
		}
		return null;
	}

	public final long getLastSoftTime() {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					STATISTICS_SOFT_LIST_TIME, Context.MODE_MULTI_PROCESS);
			// The preference file and the key share one name; 0 means no time was saved yet or
			// init has not run.
			return prefs.getLong(STATISTICS_SOFT_LIST_TIME, 0);
		}
		return 0;
	}

	public final Location getLocation() {
		try {
			PackageManager pm = this.context.getPackageManager();
			boolean fineLacation = (pm.checkPermission(
					Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED);
			boolean coarseLocation = (pm.checkPermission(
					Manifest.permission.ACCESS_COARSE_LOCATION,
					getPackageName()) == PackageManager.PERMISSION_GRANTED);

			// Either permission is enough here. The best enabled provider is chosen with an empty
			// Criteria; if none is enabled or any call throws, lastLocation keeps its previous
			// value, so an older fix may be returned.
			if (fineLacation || coarseLocation) {
				// 地理位置
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				Criteria criteria = new Criteria();
				lastLocation = locationManager.getLastKnownLocation(locationManager
						.getBestProvider(criteria, true));
			}
		} catch (Exception e) {
		}
		return lastLocation;
	}

	public final Looper getMainLooper() {
		return context != null ? context.getMainLooper() : null;
	}

	public final String getManufacturer() {
		if (manufacturer != null) {
			return manufacturer;
		}
		manufacturer = Build.MANUFACTURER;
		return manufacturer;
	}

	/** 手机型号 */
	public final String getModel() {
		if (model != null) {
			return model;
		}
		model = Build.MODEL;
		return model;
	}

	public final String getNetwork() {
		return NetworkDash.getCurrState().getType().getName();
	}

	public final String getOsVersion() {
		if (osVersion != null) {
			return osVersion;
		}
		osVersion = "Android " + Build.VERSION.RELEASE;
		return osVersion;
	}

	public final String getPackageName() {
		return context != null ? context.getPackageName() : null;
	}

	public final String getScreenDisplay() {
		if (screenDisplay != null) {
			return screenDisplay;
		}
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();

		windowManager.getDefaultDisplay().getMetrics(dm);
		// Formatted as width*height in pixels, e.g. 1080*1920; because it is cached, the
		// orientation at the first call fixes the order.
		screenDisplay = dm.widthPixels + "*" + dm.heightPixels;
		return screenDisplay;
	}

	public final Object getSystemService(String service) {
		return context != null ? context.getSystemService(service) : null;
	}

	public final String getTerminalId() {
		if (terminalId != null) {
			return terminalId;
		}
		// Concatenates the device ID result, the Android ID and the Wi-Fi MAC with no separators
		// and hashes them once; an "N/A" or empty part still enters the input, and the result
		// stays cached.
		terminalId = HashUtil.hash(getDeviceID() + getAndroidId()
				+ WifiDash.getMacAddress());
		return terminalId;
	}

	public final String getTimeZone() {
		// Short standard-time name of the default zone, e.g. GMT+08:00; the false argument ignores
		// daylight saving.
		return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
	}

	public final String getUUID() {
		return uuid;
	}

	/**
	 * Must precede the context-dependent methods. Each call replaces the context and draws a new
	 * random UUID, so the UUID marks one init and not the device.
	 */
	public final void init(Context context) {
		setContext(context);

		setIsInit(true);

		uuid = UUID.randomUUID().toString();
	}

	public final boolean isDebug() {
		return debug;
	}

	public final boolean isIsInit() {
		return initialized;
	}

	/**
	 * Before init, getMainLooper returns null and this call throws NullPointerException.
	 */
	public final boolean isMainThread() {
		return getMainLooper().getThread() == Thread.currentThread();
	}

	public final Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		return context != null ? context.registerReceiver(receiver, filter)
				: null;
	}

	public final void revokeUriPermission(Uri uri, int modeFlags) {
		if (context != null) {
			context.revokeUriPermission(uri, modeFlags);
		}
	}

	public final void saveSoftTime() {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					STATISTICS_SOFT_LIST_TIME, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			// Stores the current wall-clock time in milliseconds; commit writes synchronously on
			// the calling thread.
			editor.putLong(STATISTICS_SOFT_LIST_TIME,
					System.currentTimeMillis());
			editor.commit();
		}
	}

	public final void sendBroadcast(Intent intent) {
		if (context != null) {
			context.sendBroadcast(intent);
		}
	}

	public final void setContext(Context context) {
		// Keeps the application context rather than the passed one, so the singleton does not hold
		// on to an Activity or Service; a null argument throws here.
		this.context = context.getApplicationContext();
		try {
			// True when the app is built debuggable; any failure reading the flag falls back to
			// false.
			this.debug = (0 != (this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

			if (debug)
				Log.w(TAG, "HEY MAN!! DEBUG is ON");
		} catch (Exception e) {
			this.debug = false;
		}
	}

	public final void setIsInit(boolean isInit) {
		this.initialized = isInit;
	}

	/**
	 * Android throws IllegalArgumentException for a receiver that was not registered through this
	 * context.
	 */
	public final void unregisterReceiver(BroadcastReceiver receiver) {
		if (context != null) {
			context.unregisterReceiver(receiver);
		}
	}

}
