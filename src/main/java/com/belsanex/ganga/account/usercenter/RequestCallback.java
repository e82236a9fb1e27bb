package com.belsanex.ganga.account.usercenter;

/**
 * The answer to a JSON call: code 0 on success, else the server's result code (-1 when there was
 * no answer), and the reply's JSON text, which carries ApiConstants.PARAM_ERROR on failure.
 */
public interface RequestCallback {
	void onResult(int code, String json);
}
