package com.belsanex.ganga.account.usercenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the app's resources by name, and a few helpers the screens share.
 */
public final class ResourceUtils {
	private static ResourceUtils instance;

	public static synchronized ResourceUtils getInstance() {
		if (instance == null)
			instance = new ResourceUtils();
		return instance;
	}

	private static int find(Context context, String name, String kind) {
		return context.getResources().getIdentifier(name, kind, context.getPackageName());
	}

	/** A view id; 0 when there is none. */
	public static int getId(Context context, String name) {
		return find(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int getStyleId(Context context, String name) {
		return find(context, name, "style");
	}

	public static String getString(Context context, String name) {
		return context.getString(find(context, name, "string"));
	}

	public static int getColor(Context context, String name) {
		return context.getResources().getColor(find(context, name, "color"));
	}

	public static View findView(Context context, View root, String name) {
		return root.findViewById(getId(context, name));
	}

	public final void runOnUiThread(Activity activity, Runnable task) {
		activity.runOnUiThread(task);
	}

	/** Asks the server for the signed-in user's info (JSON: ApiConstants.PARAM_USERID and the rest). */
	public final void requestUserInfo(Context context, RequestCallback callback) {
		new NetworkRequest().send(context, 2, new RequestPacket(), ApiConstants.USER_INFO_METHOD,
				ApiConstants.USER_INFO_URL, callback);
	}

	/**
	 * Reads up to limit bytes (all when limit is negative) in steps of bufferSize, into buffer when
	 * one is given.
	 */
	public static byte[] readStream(InputStream in, int limit, int bufferSize, byte[] buffer) throws IOException {
		if (buffer == null)
			buffer = new byte[bufferSize];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n;
		while ((limit < 0 || out.size() < limit)
				&& (n = in.read(buffer, 0, limit < 0 ? buffer.length : Math.min(buffer.length, limit - out.size()))) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
