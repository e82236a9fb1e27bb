package com.belsanex.cn.ganga.helper;

/**
 * Gets the outcome of SFOnlineHelper.onCreate: status "success" or "fail", with a message.
 */
public interface SFOnlineInitListener {

    void onResponse(String status, String message);

}
