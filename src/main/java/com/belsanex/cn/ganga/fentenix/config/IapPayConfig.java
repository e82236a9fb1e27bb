package com.belsanex.cn.ganga.fentenix.config;

/**
 * Settings of the pay extension: the pay SDK's public key (X.509, Base64) that checks the signed
 * pay results. No key is set by default, so no result verifies until one is set.
 */
public final class IapPayConfig {

    private static final IapPayConfig instance = new IapPayConfig();

    private String publicKey;

    public static IapPayConfig getInstance() {
        return instance;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

}
