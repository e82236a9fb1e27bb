/*
 * Holds a proxy's host and port and renders them as an http URL.
 */
package com.fentenix.openid.http;

/** 代理主机：请求发往代理，原主机放在X-Online-Host */
public final class ProxyHost {
	private final String host;
	private final int port;

	public ProxyHost(String host, int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	public String toString() {
		return "http://" + host + ":" + port;
	}
}
