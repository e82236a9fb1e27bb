/*
 * Exercises the shared BackgroundLooper. It covers a task run through execute, and a delayed task
 * timed by the Robolectric clock and repeated at a new interval. It also covers quitting, after
 * which posts are dropped while execute starts the looper again.
 */
package com.belsanex.ganga.account.usercenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BackgroundLooperTest {
	/**
	 * Tasks run on the looper's own thread, so their results pass through a blocking queue.
	 */
	private final LinkedBlockingQueue<String> ran = new LinkedBlockingQueue<>();

	private String next() throws InterruptedException {
		// Waits up to 5 seconds. A timeout returns null, so the assertion fails instead of
		// hanging.
		return ran.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void executePostSetIntervalQuitAndExecuteAgain() throws Exception {
		BackgroundLooper looper = BackgroundLooper.getInstance();
		looper.execute(() -> ran.add("first"));
		assertEquals("first", next());
		assertTrue(looper.isRunning());

		looper.postDelayed(() -> ran.add("poll"), 1000);
		// 200 ms of real time pass without the task running, since its 1000 ms delay counts on the
		// paused system clock.
		assertNull(ran.poll(200, TimeUnit.MILLISECONDS));
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		assertEquals("poll", next());
		// The test expects the task posted above to run a second time once 3000 ms pass under the
		// new interval.
		looper.setInterval(3000);
		ShadowSystemClock.advanceBy(Duration.ofMillis(3000));
		assertEquals("poll", next());

		looper.quit();
		assertFalse(looper.isRunning());
		looper.postDelayed(() -> ran.add("dropped"), 0);
		// Gives the dropped task real time to run, had it been queued.
		Thread.sleep(200);
		looper.execute(() -> ran.add("again"));
		assertEquals("again", next());
		// An empty queue shows that neither the dropped task nor a further poll ran.
		assertTrue(ran.isEmpty());
		// Stops the looper again so it is not left running after the test.
		looper.quit();
	}
}
