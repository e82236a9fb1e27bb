/*
 * Gathers facts about the device, network, hardware and location from a stored application Context
 * and from Build fields. init must run with a Context first. Until then, the context-based getters
 * return null, "", 0 or "N/A", and getDeviceType fails on the null context. Most hardware values
 * are read once and kept in fields; the Android ID and location are read again on every call. The
 * shared instance comes from getInstance, and each init also sets a fresh random session ID and
 * the debuggable flag.
 */
package com.fentenix.openid.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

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

/**********************************************************
 * 终端信息
 *
 **********************************************************/
public final class DeviceInfo {
    /** 当前上下文 */
    private Context context;
    /**
     * Shared instance handed out by getInstance.
     */
    private static DeviceInfo instance = null;
    /**日志标签*/
    private String logTag = "Global";
    /**是否处于调试模式*/
    private boolean debug =false;
    /**当前会话ID*/
    private String sessionId =null;
    /**当前DeviceInfo实体初始化标志*/
    private boolean initialized =false;

    /**最后一次地理信息*/
    private Location lastLocation;
    /**设备ID*/
    private String deviceId;
    /**设备Hash信息*/
    private String deviceHash;
    /**WLAN IP地址*/
    private String wlanIpAddress;
    /**CPU信息*/
    private String cpuInfo;
    /**存储信息*/
    private JSONObject storageInfo;
    /**屏幕分辨率*/
    private String screenResolution;
    /**手机型号*/
    private String model;
    /**制造商*/
    private String manufacturer;
    /**操作系统版本*/
    private String osVersion;

    /**
     * Passes itself to a new LocationCallbackListener; the listener reference is not kept in a
     * field here.
     */
    public DeviceInfo() {
        new LocationCallbackListener(this);
    }

    /**
     * 单例实例对象
     */
    public static synchronized DeviceInfo getInstance() {
        // Synchronized on the class, so only one instance is ever created, even on concurrent
        // first calls.
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 获取网络类型
     */
    public final static String getNetworkType() {
        // Returns the name of the network type that DeviceUtils reports for the current
        // connection.
        return DeviceUtils.getNetworkState().getType().getName();
    }

    /**
     * 获取序列号
     */
    public final static String getSerialNumber() {
        // A null serial is turned into "", so callers can concatenate it safely.
        String ret = DeviceUtils.getSerialNumber();
        if(ret == null) ret = "";
        return ret;
    }

    /**
     * 获取显示板信息
     */
    public final static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    /**
     * 获取时区信息
     */
    public final static String getTimeZoneName()
    {
        // Short, non-daylight-saving display name of the default time zone, in the default locale.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * 获取系统服务信息
     */
    public final Object getSystemService(String service) {
        return (context != null) ? context.getSystemService(service) : null;
    }

    /**
     * DeviceInfo初始化
     */
    public final void init(Context context) {
        // Stores the application context, which lives as long as the process, so this static
        // singleton never pins a shorter-lived component.
        this.context = context.getApplicationContext();
        try {
            ApplicationInfo info = this.context.getApplicationInfo();
            // The debuggable bit comes from the manifest flags; any exception while reading it
            // falls back to false.
            debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if (debug) {
                Log.w(logTag, "HEY MAN!! DEBUG is ON");
            }
        } catch (Exception e) {
            debug = false;
        }
        initialized = true;
        // Every init call issues a new random UUID, so calling init again starts a new session ID.
        sessionId =UUID.randomUUID().toString();
    }

    /**
     * 获取当前上下文信息
     */
    public final Context getContext() {
        if(context== null){
            Log.e(logTag, "Global's Context is NULL") ;
        }
        return context;
    }

    /**
     * 记录获取软件列表时间
     */
    public final void recordSoftListTime() {
        if (context != null) {
            // The same preference file and key are used by getSoftListTime. MODE_MULTI_PROCESS is
            // used so that other processes of the app can read the stored time.
            SharedPreferences sf = context.getSharedPreferences(
                    "statistics_soft_list_time",
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sf.edit();
            editor.putLong("statistics_soft_list_time",
                    System.currentTimeMillis());
            editor.commit();
        }
    }

    /**
     * 获取记录的软件列表时间
     */
    public final long getSoftListTime() {
        // Returns 0 when there is no context or no time has been recorded yet.
        long time = 0;
        if (context != null) {
            SharedPreferences sf = context.getSharedPreferences(
                    "statistics_soft_list_time",
                    Context.MODE_MULTI_PROCESS);
            time = sf.getLong("statistics_soft_list_time", 0);
        }
        return time;
    }

    /**
     * 获取主线程执行机
     */
    public final Looper getMainLooper() {
        return (context != null) ? context.getMainLooper() : null;
    }

    /**
     * 获取当后应用包名
     */
    public final String getPackageName() {
        return (context != null) ? context.getPackageName() : null;
    }

    /**
     * 获取当前文件目录
     */
    public final File getFilesDir() {
        return (context != null) ? context.getFilesDir() : null;
    }

    /**
     * 获取当前会话ID
     */
    public final String getSessionId() {
        return sessionId;
    }

    /**
     * 获取实例初始化状态
     * @return true 初始化完毕 , false 没有初始化
     */
    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * 获取设备ID
     */
    public final String getDeviceId() {
        // The first result is cached, including "N/A". Without a context, tm is null, so
        // getDeviceId throws, the exception is caught and "N/A" sticks. A null from the telephony
        // service is not cached, so it is queried again next time.
        if (deviceId != null) return deviceId;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            deviceId = "N/A";
        }
        return deviceId;
    }

    /**
     * 获取IP地址
     */
    public final String getIpAddress() {
        // No network gives "". A non-mobile network takes the address of the wlan0 interface; a
        // mobile network uses IpAddressUtils.
        if (DeviceUtils.isNetworkAvailable()) {
            if (!DeviceUtils.isMobileNetwork()) {
                return getWlanIpAddress();
            } else {
                return IpAddressUtils.getLocalIpAddress();
            }
        }else {
            return "";
        }
    }

    /**
     * 获取WLAN IP地址
     */
    private String getWlanIpAddress(){
        // Takes the first IPv4 address of the interface named wlan0 and caches it. When none is
        // found, null is returned and nothing is cached, so the next call searches again.
        if (wlanIpAddress != null) return wlanIpAddress;
        String ret = null;

        try {
            List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getDisplayName().equals("wlan0")) {
                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                    for (InetAddress addr : addrs) {
                        if (addr instanceof Inet4Address) {
                            ret = addr.getHostAddress();
                            wlanIpAddress =ret;
                            return ret;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(logTag, "getHardwareAddress fail", e);
        }
        return ret;
    }

    /**
     * 获取屏幕分辨率
     */
    public final String getScreenResolution() {
        // Cached as "width*height", for example "1080*1920". Without a context, wm is null and the
        // call throws.
        if (this.screenResolution != null) return this.screenResolution;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenResolution = dm.widthPixels + "*" + dm.heightPixels;
        return screenResolution;
    }

    /**
     * 获取CPU信息
     */
    public final String getCpuInfo() {
        if (this.cpuInfo != null)
            return this.cpuInfo;
        // Reads the first two lines of /proc/cpuinfo. Tokens from index 2 of the first line are
        // joined with trailing spaces. For "Processor : ARMv7 rev 0", the split gives "Processor",
        // ":", "ARMv7", "rev", "0", so the result is "ARMv7 rev 0 ". If the file cannot be read,
        // "" is returned and cached.
        String path = "/proc/cpuinfo";
        String line = "";
        String[] cpuInfo = { "", "" };
        String[] parts;
        BufferedReader reader = null;
        try {
            FileReader fr = new FileReader(path);
            reader = new BufferedReader(fr, 8192);
            line = reader.readLine();
            parts = line.split("\\s+");
            for (int i = 2; i < parts.length; i++) {
                cpuInfo[0] = (cpuInfo[0] + parts[i] + " ");
            }
            line = reader.readLine();
            parts = line.split("\\s+");
            cpuInfo[1] = (cpuInfo[1] + parts[2]);
        } catch (IOException e) {
            Log.e(logTag, "getCpuInfo fail", e);
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
            }
        }
        this.cpuInfo = cpuInfo[0];
        return this.cpuInfo;
    }

    /**
     * 获取存储信息
     */
    public final JSONObject getStorageInfo() {
        try {
            // The object is built only once. If building fails, the field is reset and null is
            // returned, so the next call tries again.
            if (this.storageInfo == null) {
                this.storageInfo = new JSONObject();

                long externalSpace = ExternalStorage.getInstance().getSpace();

                // Sizes come from the ExternalStorage and InternalStorage helpers. The internal
                // figure is measured on the app's files directory and stored under the key
                // "innernal".
                long innerSpace = InternalStorage.of(getInstance().getFilesDir()).getSpace();

                this.storageInfo.put("external", externalSpace);
                this.storageInfo.put("innernal", innerSpace);
            }
            return storageInfo;
        } catch (Exception e) {
            this.storageInfo = null;
            Log.e(logTag, "get disk space fail", e);
        }
        return null;
    }

    /**
     * 获取型号
     */
    public final String getModel() {
        // Build values never change while the process runs, so caching them in fields is enough.
        if (this.model != null)
            return this.model;
        this.model = Build.MODEL;
        return this.model;
    }

    /**
     * 获取制造商
     */
    public final String getManufacturer() {
        if (this.manufacturer != null)
            return this.manufacturer;
        this.manufacturer = Build.MANUFACTURER;
        return this.manufacturer;
    }

    /**
     * 获取操作系统版本
     */
    public final String getOsVersion() {
        if (this.osVersion != null)
            return this.osVersion;
        // Produces text such as "Android 4.4.2".
        this.osVersion = ("Android " + Build.VERSION.RELEASE);
        return this.osVersion;
    }

    /**
     * 获取设备HASH
     */
    public final String getDeviceHash() {
        if (this.deviceHash != null) {
            return this.deviceHash;
        }
        // Hashes the device ID, Android ID and local IP joined together. The value is cached, so
        // later IP changes do not alter it.
        this.deviceHash = HashUtil.hash(this.getDeviceId() + this.getAndroidId() + IpAddressUtils.getLocalIpAddress());
        return this.deviceHash;
    }

    /**
     * 获取Android ID
     */
    public final String getAndroidId() {
        String androId = "";
        if (context != null) {
            // Reads the ANDROID_ID key through Settings.System. A null result becomes "", as does
            // a missing context.
            androId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (androId == null) {
                androId = "";
            }
        }
        return androId;
    }

    /**
     * 获取设备类型
     */
    public final String getDeviceType() {
        // Masks out the screen size class; large and extra-large layouts report "pad", everything
        // smaller reports "phone".
        int screenSize =  context.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK;
        return (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE)?"pad":"phone";
    }

    /**
     * 获取基站定位信息
     */
    public final GsmCellLocation getCellLocation() {
        try {
            PackageManager pm = context.getPackageManager();
            // Cell location needs both location permissions. Any exception, including the cast
            // failing when the telephony service returns a non-GSM location, yields null.
            boolean fineLocation = pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", getPackageName()) == PackageManager.PERMISSION_GRANTED;
            boolean coarseLocation = pm.checkPermission("android.permission.ACCESS_COARSE_LOCATION", getPackageName()) == PackageManager.PERMISSION_GRANTED;

            if ((fineLocation) && (coarseLocation)) {
                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                return (GsmCellLocation) manager.getCellLocation();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取最后一次定位信息
     */
    public final Location getLastLocation() {
        try {
            PackageManager pm = context.getPackageManager();
            // Either permission is enough. When permission is missing or the lookup throws, the
            // location from the previous call is returned, or null if there is none.
            boolean fineLocation = pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", getPackageName()) == PackageManager.PERMISSION_GRANTED;
            boolean coarseLocation = pm.checkPermission("android.permission.ACCESS_COARSE_LOCATION", getPackageName()) == PackageManager.PERMISSION_GRANTED;

            if ((fineLocation) || (coarseLocation)) {
                LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                String provider = manager.getBestProvider(new Criteria(), true);
                this.lastLocation = manager.getLastKnownLocation(provider);
            }
        } catch (Exception e) {
        }
        return this.lastLocation;
    }
}
