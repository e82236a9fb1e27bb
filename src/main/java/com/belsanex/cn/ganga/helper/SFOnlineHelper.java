package com.belsanex.cn.ganga.helper;

import android.app.Activity;

import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.fentenix.config.IapPayConfig;
import com.belsanex.cn.ganga.fentenix.stub.IapPayExtend;
import com.belsanex.cn.yijie.user.YijieUserListener;
import com.belsanex.ganga.account.usercenter.Logger;
import com.belsanex.ganga.account.usercenter.SdkHelper;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.YijieUserCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The channel SDK's facade for the game: it starts the user center with its floating hotspot, turns
 * its listener codes into login results (showing the hotspot once logged in), hands orders to the
 * pay extension and forwards the Activity's lifecycle.
 * Settings come from the manifest's meta-data: com.belsanex.appid and com.belsanex.channelid (read
 * by SdkHelper), com.belsanex.serverurl (the account server; absent keeps the built-in address),
 * com.belsanex.paykey (the pay SDK's public key) and com.belsanex.waresid (the pay SDK's item).
 */
public final class SFOnlineHelper {

    public static void onCreate(Activity activity, SFOnlineInitListener listener) {
        try {
            IapPayConfig.getInstance().setPublicKey(SdkHelper.readMetaString(activity, "com.belsanex.paykey"));
            YijieUserCenter.init(activity, SdkHelper.getAppId(activity),
                    SdkHelper.readMetaString(activity, "com.belsanex.serverurl"));
            YijieUserCenter.setShowBuoyFlag(true);
        } catch (Exception e) {
            listener.onResponse("fail", e.toString());
            return;
        }
        listener.onResponse("success", "");
    }

    /**
     * Code 2 is a login with {userid, username, sessionid}, 7 a logout; any other code is a failed
     * login.
     */
    public static void setLoginListener(final Activity activity, final SFOnlineLoginListener listener) {
        YijieUserCenter.setYijieUserListener(activity, new YijieUserListener() {
            @Override
            public void onCallBack(int code, String data) {
                if (code == 7) {
                    listener.onLogout(data);
                    return;
                }
                try {
                    if (code == 2) {
                        JSONObject user = new JSONObject(data);
                        listener.onLoginSuccess(new SFOnlineUser(SdkHelper.getAppId(activity),
                                SdkHelper.getChannelId(activity), user.getString(SFUserCenter.USER_ID),
                                user.getString(SFUserCenter.SESSION_ID)), data);
                        YijieUserCenter.showFloatView(activity, 0);
                        return;
                    }
                } catch (Exception e) {
                    listener.onLoginFailed(e.toString(), data);
                    return;
                }
                listener.onLoginFailed(String.valueOf(code), data);
            }
        });
    }

    public static void login(Activity activity, Object extend) {
        YijieUserCenter.login(activity, extend);
    }

    public static void logout(Activity activity, Object info) {
        YijieUserCenter.logout(activity, info);
    }

    /**
     * The order gets its own number, reported first; the pay extension then reports the result.
     */
    public static void pay(Activity activity, int price, String productName, int count, String productDesc,
            String callBackInfo, SFOnlinePayResultListener listener) {
        PayExtendInfo info = new PayExtendInfo();
        info.price = price;
        info.productName = productName;
        info.count = count;
        info.productDesc = productDesc;
        info.callBackInfo = callBackInfo;
        info.itemCode = String.valueOf(SdkHelper.readMetaInt(activity, "com.belsanex.waresid"));
        info.payCallback = listener;
        listener.onOderNo(UUID.randomUUID().toString().replace("-", ""));
        new IapPayExtend(activity, info).payExtend(activity, info);
    }

    /** This channel has no exit dialog of its own: the game shows its own. */
    public static void exit(Activity activity, SFOnlineExitListener listener) {
        listener.onNoExiterProvide();
    }

    public static void setData(Activity activity, String key, String value) {
        Map<String, String> data = new HashMap<String, String>();
        data.put(key, value);
        Logger.log("setData #" + data);
        YijieUserCenter.submitLoginGameRole(activity, data);
    }

    public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel,
            String zoneId, String zoneName) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("roleId", roleId);
        data.put("roleName", roleName);
        data.put("roleLevel", roleLevel);
        data.put("zoneId", zoneId);
        data.put("zoneName", zoneName);
        Logger.log("setRoleData #" + data);
        YijieUserCenter.submitLoginGameRole(activity, data);
    }

    public static void onPause(Activity activity) {
        YijieUserCenter.onPause(activity);
    }

    public static void onResume(Activity activity) {
        YijieUserCenter.onResume(activity);
    }

    public static void onStop(Activity activity) {
        YijieUserCenter.onStop(activity);
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        YijieUserCenter.onDestroy(activity);
    }

}
