/*
 * Stand-in for the pay SDK's billing (FenteNix), which is not available here. It answers every order
 * UNPAID, unless a test's own call to answerPaid hands it a private key that the test made: then it
 * answers paid, with the order's transData signed (SHA1withRSA) by that key, in the format that
 * PayResultHandler parses. No key ships with it.
 */
package com.fentenix.sdk.main;

import android.app.Activity;

import com.fentenix.interfaces.callback.IPayResultCallback;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

public final class FenteNix {

    public static final int PAID = 0;
    public static final int UNPAID = 1;

    private static PrivateKey signKey;

    /** A test's own call: answer paid, signing with key; null answers unpaid again. */
    public static void answerPaid(PrivateKey key) {
        signKey = key;
    }

    public static void startPay(Activity activity, String transData, IPayResultCallback callback) {
        if (signKey == null) {
            callback.onPayResult(UNPAID, null, "unpaid");
            return;
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signKey);
            signature.update(transData.getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(signature.sign());
            callback.onPayResult(PAID, "transdata=" + URLEncoder.encode(transData, StandardCharsets.UTF_8)
                    + "&sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8) + "&signtype=RSA", "paid");
        } catch (GeneralSecurityException e) {
            callback.onPayResult(UNPAID, null, e.toString());
        }
    }

}
