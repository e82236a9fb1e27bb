/*
 * Declares the user center that a channel gives the game: setup with an app id and key, login and
 * logout, account switching, the float view, role and extended data, and Activity lifecycle calls.
 * Events reach the game through the YijieUserListener set with setYijieUserListener, such as code
 * 2 for a login with {userid, username, sessionid} and 7 for a logout.
 */
package com.belsanex.cn.yijie.user;

import android.app.Activity;

import java.util.Map;

/**
 * The user center a channel gives the game: login and logout, the float view and the lifecycle.
 */
public interface UserManager {

    void enterUserPlatform(Activity activity);

    void exit(Activity activity);

    void extendFunction(Activity activity, Map map);

    String getUserId(Activity activity);

    void hideFloatView(Activity activity);

    void init(Activity activity, String appId, String appKey);

    boolean isFloatOpen();

    boolean isLogined(Activity activity);

    /**
     * extendInfo is an untyped Object that is passed on as the caller gives it.
     */
    void login(Activity activity, Object extendInfo);

    void logout(Activity activity, Object info);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void realNameRegister(Activity activity);

    void setShowBuoyFlag(boolean flag);

    void setSkinIndex(int index);

    void setSwitchAccountFlag(boolean flag);

    void setYijieUserListener(Activity activity, YijieUserListener listener);

    void showFloatView(Activity activity, int status);

    void submitLoginGameRole(Activity activity, Map map);

    void swichAccount(Activity activity);
}
