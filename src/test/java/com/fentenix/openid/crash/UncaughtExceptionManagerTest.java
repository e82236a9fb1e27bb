/*
 * Checks that the installed crash handler writes an uncaught exception to its log file (message,
 * cause line and stack frames) and still passes the same exception on to the default handler that
 * was set before install.
 */
package com.fentenix.openid.crash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.fentenix.openid.device.DeviceInfo;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UncaughtExceptionManagerTest {

	@Test
	public void crashIsWrittenAndHandedToThePreviousHandler() throws Exception {
		DeviceInfo.getInstance().init(RuntimeEnvironment.getApplication());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AtomicReference<Throwable> seen = new AtomicReference<>();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// A recording handler is made the default before install, so the test can see what install
		// later passes on; finally restores the real one for other tests.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.set(e));
		try {
			UncaughtExceptionManager.getInstance().install();
			// a chain deeper than the four levels the log keeps
			Exception deep = new Exception(new Exception(new Exception(new Exception())));
			RuntimeException boom = new RuntimeException("boom", new IllegalStateException("inner", deep));
			Thread thread = new Thread(() -> {
				throw boom;
			});
			thread.start();
			// join returns only after the thread has died, and the uncaught exception is handled
			// on that thread first, so both seen and the log are ready here.
			thread.join();

			assertSame(boom, seen.get());
			String log = new String(Files.readAllBytes(UncaughtExceptionManager.getInstance().getLogFile().toPath()));
			assertTrue(log.contains("java.lang.RuntimeException: boom"));
			assertTrue(log.contains("cause by:java.lang.IllegalStateException: inner"));
			// The test class name only appears in stack frames, so this proves the log holds
			// frames and not just messages.
			assertTrue(log.contains("UncaughtExceptionManagerTest"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}
}
