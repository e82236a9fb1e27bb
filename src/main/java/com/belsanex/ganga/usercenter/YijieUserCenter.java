/*
 * Static facade over the SFUserCenter singleton. Each method that has a body forwards its
 * arguments to the instance method of the same name, so callers never hold an instance, and
 * methods with empty bodies do nothing. Every call shares the singleton's state, so init must run
 * first to bind the menu service, create the listener list and set the login type.
 */
package com.belsanex.ganga.usercenter;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.yijie.user.YijieUserListener;

import java.util.Map;

public class YijieUserCenter {

    public static void addConsumerHotline(String hotline) {

    	SFUserCenter.instance().addConsumerHotline(hotline);
    }

    public static void addConsumerQQ(String qq) {

    	SFUserCenter.instance().addConsumerQQ(qq);
    }

    public static void antiAddictionQuery(Activity activity, SFExpandListener listener) {

    	SFUserCenter.instance().antiAddictionQuery(activity, listener);
    }

    /**
     * Does nothing and never reaches SFUserCenter.
     */
    public static void enterUserPlatform(Activity activity) {

    }

    public static void exit(Activity activity) {

    }

    public static void extendFunction(Activity activity, Map map) {

    }

    public static void hideFloatView(Activity activity) {

    	SFUserCenter.instance().hideFloatView(activity);
    }

    public static void init(Activity activity, String appId, String extend) {

    	// The third argument reaches SFUserCenter.init as its appKey.
    	SFUserCenter.instance().init(activity, appId, extend);
    }

    public static boolean isFloatOpen() {

    	// Returns false until the floating-menu service has been set on the singleton.
    	return SFUserCenter.instance().isFloatOpen();
    }

    /**
     * Channel login types 7 and 8 log in through the channel. Other types try auto login when a
     * session is saved.
     */
    public static void login(Activity activity, Object extendInfo) {

    	SFUserCenter.instance().login(activity, extendInfo);
    }

    public static void logout(Activity activity, Object info) {

    	SFUserCenter.instance().logout(activity, info);
    }

    public static void onDestroy(Activity activity) {

    	// Hides the float view and clears the logged-in flag, so the next onResume shows no menu
    	// until the user is logged in again.
    	SFUserCenter.instance().onDestroy(activity);
    }

    public static void onPause(Activity activity) {
    	SFUserCenter.instance().onPause(activity);
    }

    public static void onResume(Activity activity) {

    	// Shows the float view only when the user is logged in and the buoy flag is enabled.
    	SFUserCenter.instance().onResume(activity);
    }

    public static void onStop(Activity activity) {

    	// Forwards to an instance method whose body is empty.
    	SFUserCenter.instance().onStop(activity);
    }

    public static void realNameRegister(Activity activity) {

    	SFUserCenter.instance().realNameRegister(activity);
    }

    public static void setPhoneRegisterFlag(boolean flag) {

    	SFUserCenter.instance().setPhoneRegisterFlag(flag);
    }

    public static void setShowBuoyFlag(boolean flag) {

    	// showFloatView checks this flag; false keeps the menu hidden even after login.
    	SFUserCenter.instance().setShowBuoyFlag(flag);
    }

    public static void setSkinIndex(int index) {

    	SFUserCenter.instance().setSkinIndex(index);
    }

    public static void setSwitchAccountFlag(boolean flag) {

    	SFUserCenter.instance().setSwitchAccountFlag(flag);
    }

    public static void setYijieUserListener(Activity activity, YijieUserListener listener) {

        SFUserCenter.instance().setYijieUserListener(activity, listener);
    }

    public static void showFloatView(Activity activity, int status) {

    	SFUserCenter.instance().showFloatView(activity, status);
    }

    /**
     * Does nothing; the role map is not forwarded.
     */
    public static void submitLoginGameRole(Activity activity, Map map) {

    }

}
