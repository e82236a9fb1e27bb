package com.belsanex.cn.ganga.helper;

/**
 * Gets the user center's login results: a logged-in user, a failure, or a logout.
 */
public interface SFOnlineLoginListener {

    void onLoginSuccess(SFOnlineUser user, Object data);

    void onLoginFailed(String status, Object data);

    void onLogout(Object data);

}
