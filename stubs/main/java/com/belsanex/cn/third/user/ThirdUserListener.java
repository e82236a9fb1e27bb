// Stand-in for the third-party channels' sign-in listener (the channel SDK's own interface): the
// channel answers each call through it.
package com.belsanex.cn.third.user;

/**
 * Codes: 1 = the account and password check out, 2 = the channel refused (msg says why),
 * 3 = signed in through the channel's own login, 7 = signed out. Codes 1 and 3 carry the channel
 * user as JSON {userid, username, sessionid}.
 */
public interface ThirdUserListener {

    void onCallBack(int code, String msg);
}
