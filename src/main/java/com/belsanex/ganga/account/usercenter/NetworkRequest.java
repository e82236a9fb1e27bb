package com.belsanex.ganga.account.usercenter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.nio.charset.Charset;

/**
 * Posts a RequestPacket to the account server (SdkHelper's server address plus the command or
 * URL) on a background thread and answers on the main thread. The int of send is a set of bits
 * naming what goes with the request: 1 the app and channel ids, 2 the user id and session, 4 the
 * device id.
 */
public final class NetworkRequest implements Runnable {
	private static final int TIMEOUT = 15000;

	private String url;
	private byte[] body;
	private Handler handler;
	private BinaryResponseCallback binaryCallback;
	private RequestCallback jsonCallback;
	private Response response;

	/** A binary call: the reply is a chunk packet whose answer is under responseType. */
	public final void send(Context context, int flags, RequestPacket packet, String cmd, int responseType,
			BinaryResponseCallback callback) {
		binaryCallback = callback;
		start(context, flags, packet, cmd, ApiConstants.PARAM_RESPONSE + "=" + responseType);
	}

	/** A JSON call: the reply is a JSON object with ApiConstants.PARAM_RESULT. */
	public final void send(Context context, int flags, RequestPacket packet, String method, String url,
			RequestCallback callback) {
		jsonCallback = callback;
		start(context, flags, packet, url, ApiConstants.PARAM_METHOD + "=" + Uri.encode(method));
	}

	private void start(Context context, int flags, RequestPacket packet, String path, String query) {
		StringBuilder sb = new StringBuilder(SdkHelper.bytesToString(SdkHelper.serverUrlBytes));
		sb.append('/').append(path).append('?').append(query);
		if ((flags & 1) != 0) {
			param(sb, ApiConstants.PARAM_APPID, SdkHelper.getAppId(context));
			param(sb, ApiConstants.PARAM_CHANNEL, SdkHelper.getChannelId(context));
		}
		if ((flags & 2) != 0) {
			param(sb, ApiConstants.PARAM_USERID, String.valueOf(UserInfo.getUserId()));
			param(sb, ApiConstants.PARAM_SESSION, UserInfo.getSessionId());
		}
		if ((flags & 4) != 0) {
			param(sb, ApiConstants.PARAM_UUID, UserInfo.getUUId());
		}
		url = sb.toString();
		body = packet.body.toByteArray();
		handler = new Handler(context.getMainLooper());
		new Thread(this).start();
	}

	private static void param(StringBuilder sb, String name, String value) {
		sb.append('&').append(name).append('=').append(Uri.encode(value == null ? "" : value));
	}

	@Override
	public final void run() {
		if (response == null) {
			// Background thread: the HTTP exchange, then back to the main thread.
			Request request = new Request(url, body, new AbstractConnectionConfigurer() {
				@Override
				public void configure(HttpURLConnection conn) throws IOException {
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestProperty("Content-Type", "application/octet-stream");
				}
			});
			try {
				response = new RequestRouter().route(request, true);
			} catch (MalformedURLException e) {
				Logger.log(e);
			}
			if (response == null)
				response = new Response(request, null);
			handler.post(this);
			return;
		}
		boolean ok = response.status == 200;
		String error = response.status < 0 ? "networkerror" : String.valueOf(response.status);
		if (binaryCallback != null) {
			binaryCallback.response(ok, ok ? new ServerResponse(response.data) : null, ok ? null : error);
			return;
		}
		String text = ok ? new String(response.data, Charset.forName("UTF-8")) : null;
		int code = -1;
		try {
			if (ok) {
				code = new JSONObject(text).optInt(ApiConstants.PARAM_RESULT, -1);
			} else {
				text = new JSONObject().put(ApiConstants.PARAM_ERROR, error).toString();
			}
		} catch (JSONException e) {
			Logger.log(e);
		}
		jsonCallback.onResult(code, text);
	}
}
