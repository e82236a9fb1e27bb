/*
 * Provides a do-nothing base for ConnectionConfigurer along with twelve shared string constants.
 * Both configure hooks have empty bodies, so a subclass overrides only the hook it needs and
 * inherits a no-op for the other. The constants VALUE_A to VALUE_L are each computed once, during
 * class initialization, by SdkHelper.bytesToString. The first two come from field initializers and
 * the rest from the static block, all run in textual order.
 */
package com.belsanex.ganga.account.usercenter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Abstract even though it declares no abstract methods, so it can only be used through a subclass.
 */
public abstract class AbstractConnectionConfigurer implements
		ConnectionConfigurer {

	public static final String VALUE_A = SdkHelper.bytesToString(new byte[] {});
	public static final String VALUE_B = SdkHelper.bytesToString(new byte[] {});
	public static final String VALUE_C;
	public static final String VALUE_D;
	public static final String VALUE_E;
	public static final String VALUE_F;
	public static final String VALUE_G;
	public static final String VALUE_H;
	public static final String VALUE_I;
	public static final String VALUE_J;
	public static final String VALUE_K;
	public static final String VALUE_L;

	static {
		SdkHelper.bytesToString(new byte[] {});
		SdkHelper.bytesToString(new byte[] {});
		VALUE_C = SdkHelper.bytesToString(new byte[] {});
		VALUE_D = SdkHelper.bytesToString(new byte[] {});
		VALUE_E = SdkHelper.bytesToString(new byte[] {});
		VALUE_F = SdkHelper.bytesToString(new byte[] {});
		VALUE_G = SdkHelper.bytesToString(new byte[] {});
		VALUE_H = SdkHelper.bytesToString(new byte[] {});
		VALUE_I = SdkHelper.bytesToString(new byte[] {});
		VALUE_J = SdkHelper.bytesToString(new byte[] {});
		VALUE_K = SdkHelper.bytesToString(new byte[] {});
		VALUE_L = SdkHelper.bytesToString(new byte[] {});
	}

	/* (non-Javadoc)
	 * @see com.belsanex.ganga.account.usercenter.ConnectionConfigurer#configure(java.net.HttpURLConnection)
	 */
	@Override
	public void configure(HttpURLConnection conn) throws IOException {
	}

	/* (non-Javadoc)
	 * @see com.belsanex.ganga.account.usercenter.ConnectionConfigurer#configure(java.net.HttpURLConnection, com.belsanex.ganga.account.usercenter.Request, java.net.URL)
	 */
	@Override
	public void configure(HttpURLConnection conn, Request request,
			URL originalUrl) throws IOException {
	}

}
