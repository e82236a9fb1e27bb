package com.belsanex.ganga.account.usercenter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sets up a connection before a Response sends its request: first for every request, then for
 * the one request.
 */
public interface ConnectionConfigurer {
	void configure(HttpURLConnection conn) throws IOException;

	void configure(HttpURLConnection conn, Request request, URL originalUrl) throws IOException;
}
