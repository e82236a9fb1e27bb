/*
 * Dispatches a request to the first handler whose matches accepts its target, optionally executes
 * the response, and returns null when none matches; the constructor registers
 * DefaultRequestHandler.
 */
package com.belsanex.ganga.account.usercenter;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public final class RequestRouter {
	private List<RequestHandler> handlers = new ArrayList<RequestHandler>();

	public RequestRouter() {
		handlers.add(new DefaultRequestHandler());
	}

	public final Response route(Request request, boolean execute)
			throws MalformedURLException {
		Response response;
		for (RequestHandler handler : handlers) {
			if (!handler.matches(request.target))
				continue;
			response = handler.handle(request);

			if (execute)
				response.execute();
			return response;
		}
		return null;
	}
}
