package com.belsanex.ganga.account.usercenter;

/**
 * The answer to a binary call: ok with the reply, or not ok with "networkerror" when the server
 * could not be reached (else the HTTP status).
 */
public interface BinaryResponseCallback {
	void response(boolean ok, ServerResponse response, String error);
}
