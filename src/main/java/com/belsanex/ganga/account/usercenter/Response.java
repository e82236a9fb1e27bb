package com.belsanex.ganga.account.usercenter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The answer to one Request. execute posts the body and reads the reply: status is the HTTP
 * status, or -1 when the server could not be reached; data is the reply's bytes.
 */
public final class Response {
	private final Request request;
	private final URL url;
	int status = -1;
	byte[] data;

	Response(Request request, URL url) {
		this.request = request;
		this.url = url;
	}

	public final void execute() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			request.configurer.configure(conn);
			request.configurer.configure(conn, request, url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(request.body);
			out.close();
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			data = in == null ? new byte[0] : ResourceUtils.readStream(in, -1, 4096, null);
			status = code;
		} catch (IOException e) {
			Logger.log(e);
			status = -1;
			data = null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
