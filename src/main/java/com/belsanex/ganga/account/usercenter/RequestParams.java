package com.belsanex.ganga.account.usercenter;

/**
 * Account fields of a registration request; type is the reg type (3 email).
 */
public final class RequestParams {
	public String username;
	public String password;
	public int type;
}
