package com.belsanex.ganga.account.usercenter;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Handles http and https addresses.
 */
final class DefaultRequestHandler implements RequestHandler {
	@Override
	public final boolean matches(String target) {
		return target.startsWith("http://") || target.startsWith("https://");
	}

	@Override
	public final Response handle(Request request) throws MalformedURLException {
		return new Response(request, new URL(request.target));
	}
}
