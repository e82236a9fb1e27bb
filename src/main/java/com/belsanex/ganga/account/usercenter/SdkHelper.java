/*
 * Holds process-wide SDK state and small helpers as statics. init stores the application context,
 * app key and server address, and getMainHandler, getNetworkExtraInfo and isNetworkAvailable rely
 * on that stored context. It also reads manifest meta-data with defaults, checks password and
 * email input, keeps the login, log, buoy and switch-account flags, and owns the single loading
 * dialog.
 */
package com.belsanex.ganga.account.usercenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.lang.Character.UnicodeBlock;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SdkHelper {
	public static String appKey = "YOUR_APP_KEY";

	/**
	 * Replaced by init when a serverUrl is given, encoded with the platform default charset.
	 * bytesToString decodes with the same default.
	 */
	public static byte[] serverUrlBytes = { 104, 116, 116, 112, 58, 47, 47, 117, 46, 49, 115, 100, 107, 46, 99, 110, 47, 117,
			115, 101, 114, 47, 102, 114, 111, 110, 116 };

	public static Object lock = new Object();

	private static boolean loggedIn = false;

	private static boolean logEnabled = true;

	/**
	 * 默认不开启切换账号
	 */
	private static boolean switchAccountEnabled = false;

	private static boolean buoyEnabled = false;

	public static Context getAppContext() {

		if (appContext != null) {
			return appContext;
		} else {
			return null;
		}
	}

	public static String getAppId(Context context) {
		String id = SdkHelper.readMetaString(context, "com.belsanex.appid");
		// Falls back to "BELSANEX" when the meta-data value is absent or unreadable.
		return id != null ? id : "BELSANEX";
	}

	public static String readMetaString(Context context, String key) {
		ApplicationInfo appInfo = null;
		String value = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing package, an absent meta-data bundle or a missing key all end as null,
			// because any Throwable is swallowed.
			value = appInfo.metaData.getString(key);
		} catch (Throwable e) {
		}
		return value;
	}

	public static String bytesToString(byte[] bytes) {
		return new String(bytes);
	}

	private static LoadingDialog loadingDialog;
	private static Context appContext;

	public static void init(Context context, String appKey, String serverUrl) {
		// The application context is kept rather than the caller's, so an Activity passed here is
		// not held.
		SdkHelper.appContext = context.getApplicationContext();
		SdkHelper.appKey = appKey;
		// A null serverUrl keeps the current bytes.
		if (serverUrl != null) {
			SdkHelper.serverUrlBytes = serverUrl.getBytes();
		}
	}

	public static void setSwitchAccountEnabled(boolean value) {
		SdkHelper.switchAccountEnabled = value;
	}

	public static boolean isValidPassword(String input) {
		if (input == null) {
			return false;
		}
		// Only the length is checked, 6 to 20 inclusive. "abc12" (5) fails, "abcdef" passes, and
		// 21 characters fail.
		int maxlen = 20;
		int minlen = 6;
		int len = input.length();

		if (len < minlen || len > maxlen) {
			return false;
		}

		return true;
	}

	public static int readMetaInt(Context context, String key) {
		ApplicationInfo appInfo = null;
		int value = 0;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// getInt gives 0 for a missing key, and failures also leave 0, so getCpId then returns
			// "0".
			value = appInfo.metaData.getInt(key);
		} catch (Throwable e) {
		}
		return value;
	}

	private static Handler mainHandler;

	public static Handler getMainHandler() {
		if (mainHandler == null) {
			try {
				// Before init the app context is null. The exception this causes leaves the field
				// null, so the next call tries again.
				mainHandler = new Handler(SdkHelper.getAppContext().getMainLooper());
			} catch (Throwable e) {
				mainHandler = null;
			}
		}
		return mainHandler;
	}

	public static String getChannelId(Context context) {
		String id = SdkHelper.readMetaString(context, "com.belsanex.channelid");
		return id != null ? id : "BELSANEX";
	}

	public static void setBuoyEnabled(boolean enable) {
		buoyEnabled = enable;
	}

	public static boolean isValidEmail(String email) {

		Pattern pattern = Pattern.compile("^[A-Za-z0-9][\\w\\._-]*[a-zA-Z0-9]+@[A-Za-z0-9-_]+\\.([A-Za-z]{2,4})");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static String getNetworkExtraInfo() {
		String str = "";
		try {
			if (SdkHelper.getAppContext() != null) {
				ConnectivityManager manager = (ConnectivityManager) SdkHelper.getAppContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = manager.getActiveNetworkInfo();
				// Empty when there is no app context, no active network, or any failure.
				str = network == null ? "" : network.getExtraInfo();
			}
		} catch (Throwable e) {
		}
		return str;
	}

	public static String getCpId(Context context) {
		int id = SdkHelper.readMetaInt(context, "com.belsanex.cpid");
		return Integer.toString(id);
	}

	public static boolean isBuoyEnabled() {
		return buoyEnabled;
	}

	public static void showLoading(Context context, String waitText) {
		// Only one loading dialog is kept, and any earlier one is cancelled before the new one
		// replaces it.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
		loadingDialog = new LoadingDialog(context, waitText);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	private static Random random;

	public static Random getRandom() {
		if (random == null) {
			random = new Random();
		}
		return random;
	}

	public static void warmUp() {

	}

	public static boolean isChineseText(String content) {
		char[] chars = content.toCharArray();

		// Returns true as soon as one char falls in a listed block, and the list includes general
		// punctuation and halfwidth/fullwidth forms. So "abc—" with an em dash counts. An empty
		// string returns false.
		for (int i = 0; i < chars.length; i++) {
			UnicodeBlock ub = UnicodeBlock.of(chars[i]);
			if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
					|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
					|| ub == UnicodeBlock.GENERAL_PUNCTUATION) {
				return true;
			}
		}
		return false;
	}

	public static void setLoggedIn(boolean enable) {
		loggedIn = enable;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * 设置log消息是否启用.
	 * 
	 * @param enable
	 *            the enabled to set
	 */
	public static void setLogEnabled(boolean enable) {
		logEnabled = enable;
	}

	public static boolean isLogEnabled() {
		return logEnabled;
	}

	public static void reset() {

	}

	public static void release() {

	}

	public static void dismissLoading() {
		// The reference is cleared only when the dialog was showing; a dialog that is not showing
		// stays referenced until showLoading cancels it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static boolean isSwitchAccountEnabled() {
		return switchAccountEnabled;
	}

	private static final int[] networkTypes = new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI,
			ConnectivityManager.TYPE_WIMAX };

	public static boolean isNetworkAvailable() {
		int i = 0;
		try {
			ConnectivityManager cm = (ConnectivityManager) SdkHelper.getAppContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				Logger.log("checkNetwork cm == null"); //$NON-NLS-1$
			}

			int[] network_type = networkTypes;
			int length = network_type.length;
			while (i < length) {
				int networkType = network_type[i];
				// Checks mobile, Wi-Fi and WiMAX in that order and returns true on the first that
				// is connected or connecting. A type with no info is logged and skipped.
				if (cm.getNetworkInfo(networkType) == null) { // 0: mobile;1:wifi;6wmax
					Logger.log("checkNetwork #id = " + networkType + " #net == null"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					NetworkInfo.State state = cm.getNetworkInfo(networkType).getState();

					if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
						return true;
					}
				}
				i++;
			}
		} catch (Throwable e) {
			Logger.log("checkNetwork Throwable:" + e.getMessage());
		}
		return false;
	}
}
