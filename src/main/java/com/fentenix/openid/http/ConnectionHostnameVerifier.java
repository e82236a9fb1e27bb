/*
 * Checks a TLS certificate with the platform's default verifier. It checks against the
 * connection's Host header when one is set, and otherwise against the host actually connected to.
 */
package com.fentenix.openid.http;

import android.text.TextUtils;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** 按IP直连时，证书要对应连接的Host头所指的域名 */
public final class ConnectionHostnameVerifier implements HostnameVerifier {
	private final String host;

	public ConnectionHostnameVerifier(HttpURLConnection connection) {
		// The Host header is read here, and URLConnection allows reading request properties only
		// before it connects. So this verifier must be built first.
		this.host = connection.getRequestProperty("Host");
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier()
				.verify(TextUtils.isEmpty(host) ? hostname : host, session);
	}
}
