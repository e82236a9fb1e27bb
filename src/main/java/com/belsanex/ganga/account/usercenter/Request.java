package com.belsanex.ganga.account.usercenter;

/**
 * One HTTP request: the address, the body posted to it, and how its connection is set up.
 */
public final class Request {
	final String target;
	final byte[] body;
	final ConnectionConfigurer configurer;

	public Request(String target, byte[] body, ConnectionConfigurer configurer) {
		this.target = target;
		this.body = body;
		this.configurer = configurer;
	}
}
