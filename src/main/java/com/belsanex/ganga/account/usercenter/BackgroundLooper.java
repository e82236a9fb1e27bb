/*
 * Runs tasks on one background thread with its own Looper, shared through a lazily created
 * singleton. execute starts the thread with a first task, which run posts with no delay.
 * postDelayed and setInterval then queue more what-0 messages to LooperMessageHandler, and quit
 * stops the loop so a later execute can start a new thread.
 */
package com.belsanex.ganga.account.usercenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class BackgroundLooper implements Runnable {
	private static BackgroundLooper instance = null;

	private Handler looperHandler = null;

	private BackgroundLooper() {
		this.looperHandler = null;
	}

	public static BackgroundLooper getInstance() {
		synchronized (BackgroundLooper.class) {
			if (BackgroundLooper.instance == null) {
				BackgroundLooper.instance = new BackgroundLooper();
			}
			return BackgroundLooper.instance;
		}
	}

	private Runnable pendingTask;

	private Runnable lastTask;

	public final void execute(Runnable task) {
		synchronized (this) {
			// pendingTask stays set while a thread runs, so more execute calls are ignored until
			// the loop has quit.
			if (pendingTask == null) {
				pendingTask = task;
				new Thread(this).start();
			}
		}

	}

	public final void postDelayed(Runnable task, long delay) {
		// looperHandler is set only once run starts on the new thread, so a post made right after
		// execute can arrive here and be dropped.
		if (this.looperHandler == null) {
			Logger.log("SFLooper handler == null");
			return;
		}

		// A null task is still posted but does not replace lastTask, which setInterval reposts.
		if (task != null) {
			lastTask = task;
		}
		Message message = this.looperHandler.obtainMessage();
		message.obj = task;
		message.what = 0;
		this.looperHandler.sendMessageDelayed(message, delay);
	}

	public final void quit() {
		synchronized (this) {
			if (this.looperHandler != null) {

				this.looperHandler.getLooper().quit();
				// Clearing the handler makes isRunning false and makes later posts drop with a
				// log.
				this.looperHandler = null;
			}
		}
	}

	/**
	 * Sets the time to the next round of a poll: the last task posted runs again after interval
	 * ms.
	 */
	public final void setInterval(long interval) {
		postDelayed(lastTask, interval);
	}

	public final boolean isRunning() {
		return looperHandler != null;
	}

	@Override
	public final void run() {
		Looper.prepare();
		this.looperHandler = new LooperMessageHandler();

		postDelayed(pendingTask, 0);

		Looper.loop();

		// Runs only after quit stops the loop.
		pendingTask = null;
	}
}
