package com.belsanex.cn.ganga.fentenix.stub;

/**
 * Gets a launched order: pay with its PayParams, or notifyFailed when they cannot be built.
 */
interface PayExtendCallback {

    void pay(PayParams params);

    void notifyFailed(String failedCode, Exception e);

}
