/*
 * Replaces the process-wide default socket factory of HttpsURLConnection with one from a TLS
 * SSLContext initialised with the default key managers, trust managers and random source.
 */
package com.fentenix.net;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SslConfigurer
{
    public static void disableSslVerification() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, null, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }
}
