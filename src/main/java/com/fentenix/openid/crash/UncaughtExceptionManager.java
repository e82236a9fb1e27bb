package com.fentenix.openid.crash;

import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.fentenix.openid.common.applist.CrashReport;
import com.fentenix.openid.device.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public final class UncaughtExceptionManager implements Thread.UncaughtExceptionHandler {

	private static final Thread.UncaughtExceptionHandler defaultHandler;
	private static UncaughtExceptionManager instance = new UncaughtExceptionManager();
	private volatile Thread.UncaughtExceptionHandler customHandler;
	private volatile boolean handlingCrash;
	private File logFile;
	private String logFileName;

	static {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public UncaughtExceptionManager() {
		this.handlingCrash = false;
		this.logFile = null;
		this.logFileName = "/iapp_crash.txt";
	}

	public static UncaughtExceptionManager getInstance() {
		return instance;
	}

	private static void exitProcess() {
		Process.killProcess(Process.myPid());
		System.exit(10);
	}

	private File resolveLogFile() {
		if (this.logFile == null) {
			try {
				this.logFile = new File(DeviceInfo.getInstance().getFilesDir(), this.logFileName);
			} catch (Exception e) {
				return null;
			}
		}

		return this.logFile;
	}

	private void writeToFile(String content) {
		synchronized (this) {
			if (content == null || content.trim().length() <= 0) {
				return;
			}
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			File file = this.resolveLogFile();
			if (file == null) {
				return;
			}

			try {
				if (!file.exists()) {
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}

					file.createNewFile();
				}

				FileOutputStream stream = null;
				try {
					long length = file.length();

					// Start a fresh file once it reaches 2 KB, otherwise append
					if (length >= 2048) {
						stream = new FileOutputStream(file, false);
					} else {
						stream = new FileOutputStream(file, true);
					}
					stream.write(content.getBytes("UTF-8"));
					stream.flush();
					stream.close();
				} catch (Throwable writeError) {
					try {
						Log.e("UncaughtExceptionManager", "write to file fail!",
								writeError);
					} finally {
						if (stream != null) {
							stream.close();
						}
					}
					return;
				}

				stream.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public final void install() {
		if (this == Thread.getDefaultUncaughtExceptionHandler()) {
			return;
		}
		synchronized (this) {

			Thread.UncaughtExceptionHandler current = Thread
					.getDefaultUncaughtExceptionHandler();
			if (this != current) {
				if (current != this) {
					this.customHandler = current;
				}

				Thread.setDefaultUncaughtExceptionHandler(this);
			}
		}
	}

	public final File getLogFile() {
		if (this.logFile == null) {
			this.logFile = this.resolveLogFile();
		}

		return this.logFile;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		if (!this.handlingCrash) {
			this.handlingCrash = true;
			try {
				ArrayList lines = new ArrayList();
				String trace = null;
				int depth = 0;
				Throwable current = throwable;
				while (true) {
					// Deep cause chains and long stacks stop at the else below, which still builds the trace
					if (current == null || depth > 3 || lines.size() > 100) {
						break;
					}

					StackTraceElement[] stackTrace = current.getStackTrace();
					if (stackTrace != null) {
						int k;
						for (k = 0; k < stackTrace.length; ++k) {
							lines.add(stackTrace[k].toString());
						}
					}

					current = current.getCause();
					if (current != null && depth < 3 && lines.size() <= 100) {
						lines.add("cause by:" + current);
						++depth;
					} else {
						int index = 0;
						StringBuffer buffer = new StringBuffer();
						while (index < lines.size()) {
							buffer.append(lines.get(index)).append("\n");
							++index;
						}

						trace = buffer.toString();
						break;
					}
				}

				CrashReport report = new CrashReport(throwable.toString(),
						String.valueOf(System.currentTimeMillis()),
						trace);
				this.writeToFile(report.format());
			} catch (Throwable ignored) {
			}

			boolean handled = false;
			try {
				Thread.UncaughtExceptionHandler handler = this.customHandler;
				if (handler == null || handler == this) {
					handler = defaultHandler;
				}

				if ((handler != null) && (handler != this)) {
					handler.uncaughtException(thread, throwable);
					handled = true;
				}
			} catch (Throwable e) {
				UncaughtExceptionManager.exitProcess();
				return;
			}

			if (!handled) {
				UncaughtExceptionManager.exitProcess();
			}
		}
	}
}
