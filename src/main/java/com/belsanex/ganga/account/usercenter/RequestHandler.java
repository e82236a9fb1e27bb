package com.belsanex.ganga.account.usercenter;

import java.net.MalformedURLException;

/**
 * Turns the requests whose address it matches into a Response.
 */
public interface RequestHandler {
	boolean matches(String target);

	Response handle(Request request) throws MalformedURLException;
}
