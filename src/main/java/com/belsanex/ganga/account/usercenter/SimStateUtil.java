/*
 * Reports SIM card state on single and dual-SIM phones and writes debug logs. Slot states come
 * from the public TelephonyManager, from system properties read through
 * android.os.SystemProperties, or from the MSimTelephonyManager service; the latter two are
 * reached by reflection that yields 0 or false instead of throwing. Logging goes to logcat when
 * debugEnabled is set and, with fileLogEnabled, to a lazily opened log shared through static
 * fields. The Context comes from SdkHelper unless appContext holds one.
 */
package com.belsanex.ganga.account.usercenter;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Calendar;

public final class SimStateUtil
{
  private static Context appContext;
  private static byte[] logDirName = new byte[0];
  private static FileOutputStream logStream;
  /**
   * Opened by openLogFile and kept open for later writes; a null writer means the log is not open
   * yet.
   */
  private static PrintWriter logWriter;
  private static boolean debugEnabled=true;
  private static boolean fileLogEnabled = true;
  /**
   * Cached reflective handle for SystemProperties.get, looked up on first use by
   * getSystemProperty.
   */
  private static Method getPropertyMethod;

  static
  {
    new Object();
    new Object();
    new String("");
    // Building both slot managers at class load runs their reflective service lookups once,
    // logging under idle if a service is missing.
    new LocalTelephonyManager(0);
    new LocalTelephonyManager(1);
    int[] states = new int[3];
    states[1] = 1;
    states[2] = 6;
  }

  public static boolean isSimReady(Context context)
  {
    return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).
        getSimState()== TelephonyManager.SIM_STATE_READY;
  }

  public static boolean isSim1Ready()
  {
    return getPropertySimState("gsm.sim.state") == TelephonyManager.SIM_STATE_READY;
  }

  public static boolean isSim2Ready()
  {
	  // A state of 0 means the property was empty, unreadable or unrecognised, so the _1 key is
	  // tried next.
	  int state = getPropertySimState("gsm.sim.state_2");
	  if (state == 0) {
		  state = getPropertySimState("gsm.sim.state_1");
	  }
	  return state == TelephonyManager.SIM_STATE_READY;
  }

  /**
   * Detection tries three signals in turn: phone and phone2 services, then isms and isms2
   * services, then two non-empty device ids from MSimTelephonyManager.
   */
  public static boolean hasDualSim() {

		boolean hasDualSimIMSI = false;
	  try {
			Class serviceManagerClass = Class.forName("android.os.ServiceManager");
			Method getService = serviceManagerClass.getDeclaredMethod("getService",
					new Class[]{String.class});
			getService.setAccessible(true);

			if ((null != getService.invoke(null, new Object[]{"phone"}))
					&& (null != getService.invoke(null, new Object[]{"phone2"}))) {
				hasDualSimIMSI = true;
			} else if ((null != getService.invoke(null, new Object[]{"isms"}))
					&& (null != getService.invoke(null, new Object[]{"isms2"}))) {
				hasDualSimIMSI = true;
			} else {
				hasDualSimIMSI = hasMultiSimDeviceIds();
			}
			// A second slot alone is not enough; both slots must also report SIM_STATE_READY.
			if (hasDualSimIMSI) {
				// 双SIM卡
				for (int i = 0; i < 2; ++i) {
					hasDualSimIMSI &= (getSimState(i) == TelephonyManager.SIM_STATE_READY);
				}
				return hasDualSimIMSI;
			}
		} catch (Exception e) {
		}
	  // Reflection failures are swallowed, returning the flag as it stood.
	  return hasDualSimIMSI;
  }

	private static int getSimState(int simIndex) {
		// For slot 1 on multi-SIM devices, the vendor value is returned directly, including 0,
		// without falling back to properties.
		if ((simIndex == 1) && (isMultiSim())) {
			try {
				return getMSimSimState(simIndex);
			} catch (Throwable ignored) {
			}
		}
		try {
			String state;
			if (simIndex == 0) {
				state = getSystemProperty("gsm.sim.state");
			} else {
				state = getSystemProperty(
						"gsm.sim.state.2");
			}
			if (state != null) {
				// Only the first comma-separated entry counts, so READY,ABSENT yields READY and 5.
				state = state.split(",")[0];
			}
			if ("ABSENT".equals(state)) {
				// Codes 1 to 5 equal TelephonyManager's ABSENT, PIN_REQUIRED, PUK_REQUIRED,
				// NETWORK_LOCKED and READY constants.
				return 1;
			}
			if ("PIN_REQUIRED".equals(state)) {
				return 2;
			} else if ("PUK_REQUIRED".equals(state)) {
				return 3;
			} else if ("NETWORK_LOCKED".equals(state)) {
				return 4;
			} else if ("READY".equals(state)) {
				return 5;
			} else if (simIndex == 0) {
				// Any other value falls back to the public API for slot 0 only; slot 1 gets 0.
				return ((TelephonyManager) getContext().getSystemService("phone"))
						.getSimState();
			}
		} catch (Throwable ignored) {
			return 0;
		}
		return 0;
	}

	/**
	 * Returns the property value, or an empty string if reflection fails; each read is also logged
	 * under idle when debugging is on.
	 */
	private static String getSystemProperty(String key) {
		String value;
		try {
			if (getPropertyMethod == null) {
				Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
				getPropertyMethod = propertiesClass.getDeclaredMethod("get",
						new Class[]{String.class});
				getPropertyMethod.setAccessible(true);
			}
			value = (String) getPropertyMethod.invoke(null,
					new Object[]{key});
			logError("idle", "getSystemProperty(" + key + ") = "
					+ value);

		} catch (Exception e) {
			value = "";
		}
		return value;
	}

  /**
   * True only when MSimTelephonyManager exists and the device and subscriber id calls for slots 0
   * and 1 all succeed. The returned ids are ignored, and a null service makes the calls throw,
   * which gives false.
   */
  public static boolean isMultiSim() {
		try {
			Class msimClass = Class
					.forName("android.telephony.MSimTelephonyManager");
			Object msimManager = getContext().getSystemService(
					"phone_msim");

			Method getDeviceId = msimClass.getMethod("getDeviceId",
					new Class[] { int.class });

			Method getSubscriberId = msimClass.getMethod("getSubscriberId",
					new Class[] { int.class });

			getDeviceId.invoke(msimManager, new Object[] { 0 });
			getDeviceId.invoke(msimManager, new Object[] { 1 });
			getSubscriberId.invoke(msimManager, new Object[] { 0 });
			getSubscriberId.invoke(msimManager, new Object[] { 1 });

			return true;
		} catch (Throwable ignored) {
		}
	  return false;
  }

  private static int getMSimSimState(int simIndex) {
		int state = 0;
		try {
			Class msimClass = Class.forName("android.telephony.MSimTelephonyManager");
			Object msimManager = getContext().getSystemService("phone_msim");
			Method getTelephonyProperty = msimClass.getMethod("getTelephonyProperty", new Class[] { String.class, Integer.TYPE, String.class });
			// Reads gsm.sim.state for the slot with an empty default. Unlike the property path,
			// the whole value is compared with no comma split, and anything unmatched returns 0.
			String value = (String) getTelephonyProperty.invoke(
					msimManager, new Object[] { "gsm.sim.state", Integer.valueOf(simIndex), "" });
			if ("ABSENT".equals(value))
				return 1;
			if ("PIN_REQUIRED".equals(value))
				return 2;
			if ("PUK_REQUIRED".equals(value))
				return 3;
			if ("NETWORK_LOCKED".equals(value))
				return 4;
			if ("READY".equals(value)) {
				return 5;
			}
		} catch (Throwable ignored) {
			state = 0;
		}
		return state;
	}


  /**
   * Calls a public method by reflection; a failure is logged through logException and yields null,
   * which looks the same as a void method or a null result.
   */
  public static Object invokeMethod(Class<?> targetClass, String methodName, Object receiver, Class<?>[] parameterTypes, Object[] args)
  {
    Object result = null;
    try
    {
      Method method = targetClass.getMethod(methodName, parameterTypes);
      result = method.invoke(receiver, args);
    }
    catch (Exception e)
    {
      logException(e);
      result = null;
    }
    return result;
  }

  public static void logDebug(String message)
  {
    logInternal(message, null);
  }

  public static void logInfo(String message)
  {
    if (debugEnabled)
      Log.i("plugin", message);
  }

  public static boolean hasMSimSmsManager()
  {
    try
    {
      Class.forName("android.telephony.MSimSmsManager");
      return true;
    }
    catch (ClassNotFoundException e)
    {
      return false;
    }
  }

  /**
   * Both outputs need debugEnabled; the file also needs fileLogEnabled.
   */
  private static void logInternal(String message, Throwable throwable)
  {
    if (debugEnabled)
    {
      Log.v("plugin", message, throwable);
      if (fileLogEnabled)
        writeLog(message, throwable);
    }
  }

  public static int logError(String tag, String msg)
  {
    if (!debugEnabled) {return 0;}
    return Log.e(tag, msg);
  }

  public static int logError(String tag, String msg, Throwable throwable)
  {
    if (!debugEnabled) {return 0;}
    return Log.e(tag, msg, throwable);
  }

  /**
   * Frames the stack trace in the file between a header line carrying the exception message and a
   * trailing entry with an empty message. The header and trailer need only fileLogEnabled, while
   * the trace also needs debugEnabled.
   */
  public static void logException(Throwable throwable)
  {
    if (fileLogEnabled)
      writeLog("*****************************捕获到异常开始****************************" + throwable.getMessage(), null);
    logInternal(null, throwable);
    if (fileLogEnabled)
      writeLog("", null);
  }

  /**
   * Free space is counted in KB on mounted external storage only: 100 free blocks of 4096 bytes
   * give 400 KB, which beats a minimum of 300. An unmounted card or any error gives false.
   */
  private static boolean hasFreeSpace(int minKb)
  {
    boolean enough = false;
    try
    {
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        if (availableBlocks * blockSize / 1024L > minKb)
          enough = true;
      }
    }
    catch (Throwable ignored)
    {
    }
    return enough;
  }

    /**
     * Unlike getSystemProperty, this looks the method up on every call. An empty value maps to
     * SIM_STATE_UNKNOWN, which is 0, the same result as a null, unmatched or failed read.
     */
    private static int getPropertySimState(String key) {

		int simState = 0;
		try {
			Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
			Method getMethod = propertiesClass.getDeclaredMethod("get", new Class[] { String.class });
			getMethod.setAccessible(true);
			String value = (String) getMethod.invoke(null,
					new Object[] { key });
			if ("".equals(value)) {
				simState = TelephonyManager.SIM_STATE_UNKNOWN;
			} else {
				if (value != null) {
					value = value.split(",")[0];
				}
				if ("ABSENT".equals(value)) {
					simState = TelephonyManager.SIM_STATE_ABSENT;
				} else if ("PIN_REQUIRED".equals(value)) {
					simState = TelephonyManager.SIM_STATE_PIN_REQUIRED;
				} else if ("PUK_REQUIRED".equals(value)) {
					simState = TelephonyManager.SIM_STATE_PUK_REQUIRED;
				} else if ("NETWORK_LOCKED".equals(value)) {
					simState = TelephonyManager.SIM_STATE_NETWORK_LOCKED;
				} else if ("READY".equals(value)) {
					simState = TelephonyManager.SIM_STATE_READY;
				}
			}
		} catch (Exception e) {
		}
		return simState;
	}

    private static Context getContext()
  {
    return appContext != null ? appContext : SdkHelper.getAppContext();
  }

  /**
   * True only when MSimTelephonyManager reports non-empty device ids for both slots; any failure
   * gives false.
   */
  private static boolean hasMultiSimDeviceIds() {
		try {
			Class<?> msimClass = Class.forName("android.telephony.MSimTelephonyManager");
			Object msimManager = getContext().getSystemService("phone_msim");

			Method getDeviceId = msimClass.getMethod("getDeviceId", new Class[] { int.class });
			String deviceId1 = (String) getDeviceId.invoke(
					msimManager, new Object[] { 0 });
			String deviceId2 = (String) getDeviceId.invoke(
					msimManager, new Object[] { 1 });

			if ((!TextUtils.isEmpty(deviceId1)) && (!TextUtils.isEmpty(deviceId2)))
				return true;
		} catch (Throwable ignored) {
			return false;
		}
		return false;
	}

  /**
   * The writer is created once; if opening fails it stays null, so the next write tries again.
   */
  private static boolean openLogFile()
  {
    boolean opened = true;
    if (logWriter == null)
    {
      try
      {
        new String();
        String logPath;
        // With more than 300 KB free, the log goes under the external storage root; otherwise it
        // goes under a private app directory, mode 0 being MODE_PRIVATE.
        if (hasFreeSpace(300))
        {
          logPath = new StringBuilder(Environment
			            .getExternalStorageDirectory().getAbsolutePath()).append("/").append(new String(logDirName)).toString();
        }
        else {
            logPath = getContext().getDir(new String(logDirName), 0).
                getAbsolutePath();
		}
		File logDir = new File(logPath);
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
		logPath = logPath + "";
		logStream = new FileOutputStream(logPath, true);
		logWriter = new PrintWriter(logStream);
		logWriter.println("##" + Calendar.getInstance() + "##");
      }
      catch (FileNotFoundException e)
      {
        opened = false;
      }
    }
    return opened;
  }

  private static void writeLog(String message, Throwable throwable)
  {
    if (fileLogEnabled)
      if (openLogFile())
      {
        if (message != null)
        {
          Calendar calendar = Calendar.getInstance();
          calendar.setTimeInMillis(System.currentTimeMillis());
          // Date.getMonth counts from 0, hence the +1; the parts are not zero-padded, so 7 minutes
          // prints as 7.
          int month = calendar.getTime().getMonth() + 1;
          int day = calendar.getTime().getDate();
          int hours = calendar.getTime().getHours();
          int minutes = calendar.getTime().getMinutes();
          int seconds = calendar.getTime().getSeconds();
          PrintWriter writer = logWriter;
          StringBuilder builder = new StringBuilder("[").append(String.valueOf(month)).append(":").append(String.valueOf(day)).append(
            ":").append(String.valueOf(hours)).append(":").append(String.valueOf(minutes)).append(":").append(
            String.valueOf(seconds)).append("]  ");
          writer.println(builder.append(message).toString());
        }
        if (throwable != null)
          throwable.printStackTrace(logWriter);
        // Flushed after every entry so lines reach the file even if the stream is never closed.
        logWriter.flush();
      }
  }
}
