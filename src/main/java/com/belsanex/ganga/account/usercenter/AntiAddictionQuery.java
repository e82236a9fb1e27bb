package com.belsanex.ganga.account.usercenter;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFExpandListener;

/**
 * Constructing this asks the server whether the signed-in user has registered a real name and how
 * old the user is. The listener gets the tag "antiAddictionQuery" and the reply's JSON (result,
 * realname and age, or error).
 */
public final class AntiAddictionQuery {

	public static final String TAG = "antiAddictionQuery";

	public AntiAddictionQuery(Activity activity, final SFExpandListener listener) {
		new NetworkRequest().send(activity, 2, new RequestPacket(), ApiConstants.ANTI_ADDICTION_METHOD,
				ApiConstants.ANTI_ADDICTION_URL, new RequestCallback() {
					@Override
					public void onResult(int code, String json) {
						Logger.log("antiAddictionQuery #code=" + code);
						listener.onResponse(TAG, json);
					}
				});
	}
}
