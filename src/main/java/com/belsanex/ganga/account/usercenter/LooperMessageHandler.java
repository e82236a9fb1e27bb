package com.belsanex.ganga.account.usercenter;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the Runnable a message carries, on the looper of the thread that made this handler.
 */
final class LooperMessageHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj instanceof Runnable)
			((Runnable) msg.obj).run();
	}
}
