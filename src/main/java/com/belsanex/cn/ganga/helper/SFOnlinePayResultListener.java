package com.belsanex.cn.ganga.helper;

/**
 * Gets the outcome of one order: the order number, then exactly one of onSuccess or onFailed.
 */
public interface SFOnlinePayResultListener {

    void onOderNo(String pOderNo);

    void onSuccess(String msg);

    void onFailed(String msg);

}
