package com.belsanex.ganga.account.usercenter;

import android.app.Activity;
import android.os.Handler;

import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * Constructing this sends the session check at once. The result reaches SessionResultHandler
 * through SessionCheckCallback, and the handler field is set before the constructor body runs.
 */
public final class SessionChecker {

	Activity activity;

	Handler resultHandler = new SessionResultHandler(this);

	public SessionChecker(Activity activity) {
		this.activity = activity;
		String sessionId = UserInfo.getSessionId();

		RequestPacket packet = new RequestPacket();
		packet.writeString(sessionId, 2);

		new NetworkRequest().send(activity, 6, packet, ApiConstants.SESSION_CMD, ApiConstants.TYPE_RESULT, new SessionCheckCallback(
				this));
	}

	/** 1 the session is live, 2 it is not, 3 network error. */
	static void notifyResult(SessionChecker checker, int code) {
		checker.resultHandler.sendEmptyMessage(code);
	}
}
