package com.belsanex.ganga.account.usercenter;

/**
 * Logs a JSON call's result and hands it on.
 */
public final class ResultCallback implements RequestCallback {
	private final RequestCallback callback;

	public ResultCallback(RequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResult(int code, String json) {
		Logger.log("result #code=" + code + " #json=" + json);
		callback.onResult(code, json);
	}
}
