// Stand-in for the third-party channels' sign-in (the channel SDK that login types 7 and 8 and the
// channel checks of types 1 to 6 use): in memory, one signed-in channel user at a time, and the
// channel's float view as a plain view laid over the activity.
package com.belsanex.cn.third.user;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class ThirdUserCenter {
	/** The tag of the float view in the activity's content. */
	public static final String FLOAT_TAG = "third_float";

	private static final Map<String, String> passwords = new HashMap<>();
	private static final Map<String, Long> ids = new HashMap<>();
	private static final Random random = new Random();
	private static String signedIn;

	/**
	 * Empty userName: the channel's own login, which signs in the device's channel user (made on
	 * first use) and answers 3. Otherwise the channel checks the account: 1 when it knows it with
	 * this password, else 2.
	 */
	public static void login(Context context, int loginType, String userName, String password, ThirdUserListener listener) {
		synchronized (passwords) {
			if (userName == null || userName.isEmpty()) {
				userName = "ch" + loginType + "_device";
				if (!passwords.containsKey(userName))
					addAccount(userName, Long.toHexString(random.nextLong()));
				signedIn = userName;
				listener.onCallBack(3, user(userName));
			} else if (password != null && password.equals(passwords.get(userName))) {
				listener.onCallBack(1, user(userName));
			} else {
				listener.onCallBack(2, "unknown account or wrong password");
			}
		}
	}

	/** A channel account, as a channel user registers one. */
	public static void addAccount(String userName, String password) {
		synchronized (passwords) {
			passwords.put(userName, password);
			ids.put(userName, 900000L + ids.size());
		}
	}

	public static void logout(Activity activity, int loginType, ThirdUserListener listener) {
		synchronized (passwords) {
			signedIn = null;
		}
		hideFloatView(activity, loginType);
		listener.onCallBack(7, "");
	}

	/** Shown only while a channel user is signed in. */
	public static void showFloatView(Activity activity, int loginType) {
		if (signedIn == null)
			return;
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View view = content.findViewWithTag(FLOAT_TAG);
		if (view == null) {
			TextView label = new TextView(activity);
			label.setText(signedIn);
			label.setTag(FLOAT_TAG);
			content.addView(label);
			view = label;
		}
		view.setVisibility(View.VISIBLE);
	}

	public static void hideFloatView(Activity activity, int loginType) {
		View view = activity.findViewById(android.R.id.content).findViewWithTag(FLOAT_TAG);
		if (view != null)
			view.setVisibility(View.GONE);
	}

	private static String user(String userName) {
		try {
			return new JSONObject().put("userid", ids.get(userName)).put("username", userName)
					.put("sessionid", Long.toHexString(random.nextLong())).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
