package com.belsanex.ganga.account.usercenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Waits for the SMS_SENT broadcast of the message SmsSender sent under token: RESULT_OK gives
 * onSendSuccess, another code onSendFailure with that code; no broadcast within the timeout gives
 * onSendFailure with -1. Only the first outcome counts.
 */
public abstract class SmsSendCallback extends BroadcastReceiver implements Runnable {
	static final String ACTION_SENT = "cn.com.belsanex.a.a.telephony.SMS_SENT";

	private Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int token;
	private int timeout;
	/** Action 0 is the sent broadcast: listed here, the receiver unregisters after it. */
	private int[] autoUnregisterActions = new int[0];
	private boolean done;

	public SmsSendCallback(Context context) {
		// An activity's field initializer builds one before the activity has its base context, so
		// the application context is taken when the receiver registers.
		this.context = context;
	}

	public final void setToken(int token) {
		this.token = token;
	}

	public final void setTimeout(int timeoutInMS) {
		this.timeout = timeoutInMS;
	}

	public final void setAutoUnregisterActions(int[] actions) {
		this.autoUnregisterActions = actions;
	}

	public final void registerMe() {
		done = false;
		if (context.getApplicationContext() != null)
			context = context.getApplicationContext();
		IntentFilter filter = new IntentFilter(ACTION_SENT);
		if (Build.VERSION.SDK_INT >= 33)
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(this, filter);
		handler.postDelayed(this, timeout);
	}

	@Override
	public final void onReceive(Context ctx, Intent intent) {
		if (done || intent.getIntExtra("SMS_TOKEN", -1) != token)
			return;
		done = true;
		handler.removeCallbacks(this);
		for (int action : autoUnregisterActions) {
			if (action == 0)
				context.unregisterReceiver(this);
		}
		String to = intent.getStringExtra("SMS_TO");
		String text = intent.getStringExtra("SMS_TEXT");
		if (getResultCode() == Activity.RESULT_OK)
			onSendSuccess(to, text);
		else
			onSendFailure(to, text, getResultCode());
	}

	/** The timeout. */
	@Override
	public final void run() {
		if (done)
			return;
		done = true;
		context.unregisterReceiver(this);
		onSendFailure(null, null, -1);
	}

	public abstract void onSendSuccess(String to, String text);

	public abstract void onSendFailure(String to, String text, int code);
}
