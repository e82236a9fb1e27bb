package com.belsanex.ganga.account.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For a call that changes the bindings: on success the user info is fetched again and stored in
 * UserInfo before the result is handed on, so the bind state a screen shows next is the server's.
 */
public final class BindChangeCallback implements RequestCallback {
	private final ResourceUtils resourceUtils;
	private final RequestCallback callback;

	public BindChangeCallback(ResourceUtils resourceUtils, RequestCallback callback) {
		this.resourceUtils = resourceUtils;
		this.callback = callback;
	}

	@Override
	public final void onResult(final int code, final String json) {
		if (code != 0 || SdkHelper.getAppContext() == null) {
			callback.onResult(code, json);
			return;
		}
		resourceUtils.requestUserInfo(SdkHelper.getAppContext(), new RequestCallback() {
			@Override
			public void onResult(int infoCode, String info) {
				try {
					if (infoCode == 0)
						UserInfo.setUserInfo(new JSONObject(info));
				} catch (JSONException e) {
					Logger.log(e);
				}
				callback.onResult(code, json);
			}
		});
	}
}
