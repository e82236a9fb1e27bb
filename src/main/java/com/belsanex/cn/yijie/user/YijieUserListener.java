package com.belsanex.cn.yijie.user;

/**
 * Gets the user center's events: 2 = login success, with the JSON {userid, username, sessionid};
 * 7 = logout.
 */
public interface YijieUserListener {

    void onCallBack(int code, String msg);
}
