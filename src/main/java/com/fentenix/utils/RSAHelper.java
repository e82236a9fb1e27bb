package com.fentenix.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA signature check of the pay SDK's results.
 */
public final class RSAHelper {

    /**
     * True when signBase64 is a SHA1withRSA signature of content (UTF-8) under publicKeyBase64
     * (an X.509 key); false when it is not, or when the key or the sign cannot be read.
     */
    public static boolean verify(String content, String publicKeyBase64, String signBase64) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(signBase64, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

}
