package com.fentenix.interfaces.callback;

/**
 * The pay SDK's answer to one order: resultCode 0 is paid, with signValue
 * "transdata=...&sign=...&signtype=RSA" (URL-encoded parts); any other code is a failure described
 * by resultInfo.
 */
public interface IPayResultCallback {

    void onPayResult(int resultCode, String signValue, String resultInfo);

}
