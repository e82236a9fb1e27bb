/*
 * Sends a text message while choosing which SIM carries it, working around device-specific
 * dual-SIM APIs. sendSms builds a one-shot sent broadcast tagged with an incrementing token,
 * registers the optional callback with that token and timeout, then picks a route by sendMode. The
 * routes are a per-subscription SmsManager resolved through getSubscriptionId and getSmsManager,
 * the default SmsManager, or, on dual-SIM devices, reflective calls to MSimSmsManager or the
 * isms/isms2 service. Failures in the reflective routes fall back to the default SmsManager.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 包装短信发送功能的工具类，主要为双卡功能兼容
 *
 */
public final class SmsSender {

    /**
     * 最后一次发送短信的序列号
     */
    private static int sendCount = 0;

    /**
     * 通过getSmsManagerForSubscriptionId获取指定卡槽的短信发送服务类
     * 
     * @param ctx context
     * @param simIndex 卡槽号，0表示第一个卡槽
     * @return 对应卡槽的SmsManager对象，获取失败时为null
     */
    private static SmsManager getSmsManager(Context ctx, int simIndex) {
        SmsManager smsManager = null;
        try {
            Class<SmsManager> smsManagerClazz = SmsManager.class;
            // A failed lookup gives -1 and, like any exception, leaves smsManager null, which makes
            // sendSms fall back to the other paths.
            int subId = getSubscriptionId(ctx, simIndex);
            if (subId == -1) {
                return null;
            }
            // getSmsManagerForSubscriptionId is static, so it is invoked by reflection with a null
            // target.
            smsManager = (SmsManager) SimStateUtil.invokeMethod(smsManagerClazz,
                    "getSmsManagerForSubscriptionId", null,
                    new Class[] { Integer.TYPE }, new Object[] { subId });
        } catch (Exception e) {
        }
        return smsManager;
    }

    /**
     * 发送短信
     * 
     * @param ctx Android应用程序上下文
     * @param phone 手机号
     * @param text 短信内容
     * @param smsSendCallback 发送后的回调，可以为null
     * @param timeoutInMS 回调的超时时间
     * @param simIndex 卡槽号，0表示第一个卡槽，1表示第二个卡槽
     * @param sendMode 1：使用指定卡槽的SmsManager发送，获取不到时按单双卡情况发送；
     *            2：使用SmsManager.getDefault()发送；&gt;=3：同时附带送达广播；
     *            其它：按单双卡情况发送
     */
    public static void sendSms(Context ctx, String phone, String text,
            final SmsSendCallback smsSendCallback,
            int timeoutInMS, final int simIndex, final int sendMode) {
        final boolean dual = SimStateUtil.hasDualSim();
        // The incremented value is the token shared by the sent broadcast and the callback. It is
        // also the request code, so each message gets its own pending intent with its own extras.
        sendCount++;
        
        Intent sentIntent = new Intent(SmsSendCallback.ACTION_SENT);
        // SMS_TOKEN carries the same number the callback receives through setToken.
        sentIntent.putExtra("SMS_TOKEN", sendCount);
        sentIntent.putExtra("SMS_TO", phone);
        sentIntent.putExtra("SMS_TEXT", text);
        PendingIntent sentPI = PendingIntent.getBroadcast(ctx, sendCount, sentIntent,
                PendingIntent.FLAG_ONE_SHOT);

        // The callback is registered before sending so that it is in place when the sent broadcast
        // arrives; it gets the token, the timeout in milliseconds and auto-unregister actions {0}.
        if (smsSendCallback != null) {
            smsSendCallback.setToken(sendCount);
            smsSendCallback.setAutoUnregisterActions(new int[] { 0 });
            smsSendCallback.setTimeout(timeoutInMS);
            smsSendCallback.registerMe();
        }
        
        // Mode 1 returns only if the slot's SmsManager is found; otherwise it falls through to the
        // routing below. Mode 2 and above always use the default SmsManager, and modes below 1 go
        // straight to the routing.
        if (sendMode == 1) {
            SmsManager smsManager = getSmsManager(ctx, simIndex);
            if (smsManager != null) {
                smsManager.sendTextMessage(phone, null, text, sentPI, null);
                return;
            }
        } else if (sendMode >= 2) {
            // 短信发送广播
            PendingIntent deliveredPI = null;
            // Only mode 3 and above ask for a delivery report.
            if (sendMode >= 3) {
                Intent deliveredIntent = new Intent("cn.com.belsanex.a.a.telephony.SMS_DELIVERED");
                deliveredPI = PendingIntent.getBroadcast(ctx, 0, deliveredIntent,
                        PendingIntent.FLAG_ONE_SHOT);
            }
            SmsManager.getDefault().sendTextMessage(phone, null, text,
                    sentPI, deliveredPI);
            return;
        }
        // 单卡直接发送；双卡通过MSimSmsManager或isms服务指定卡槽发送，失败时使用缺省方式发送
        try {
            if (!dual) {
                SmsManager.getDefault().sendTextMessage(phone, null, text,
                        sentPI, null);
                return;
            }
            // MSimSmsManager is used only for the second slot; its sendTextMessage takes the slot
            // as an extra int argument, here fixed at 1.
            if (simIndex == 1 && SimStateUtil.hasMSimSmsManager()) {
                Object smsManager = Class.forName("android.telephony.MSimSmsManager")
                        .getDeclaredMethod("getDefault")
                        .invoke(null);
                Method sendClassMethod = smsManager.getClass().getMethod(
                        "sendTextMessage", String.class, String.class,
                        String.class, PendingIntent.class,
                        PendingIntent.class, int.class);
                sendClassMethod.invoke(smsManager, new Object[] { phone, null,
                        text, sentPI, null, 1 });
                return;
            }
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method method = serviceManagerClass.getDeclaredMethod("getService",
                    String.class);
            method.setAccessible(true);
            // Slot 1 maps to the isms2 service; any other index maps to isms.
            Object service = method.invoke(null, simIndex != 1 ? "isms" : "isms2");

            Class<?> aidlSmsClazz = Class.forName("com.android.internal.telephony.ISms$Stub");
            Method methodAsStub = aidlSmsClazz.getDeclaredMethod("asInterface",
                    IBinder.class);
            methodAsStub.setAccessible(true);
            // asInterface turns the raw binder into the ISms proxy whose sendText is invoked
            // below.
            service = methodAsStub.invoke(null, service);
            // The five-argument sendText is tried first; if finding or calling it throws, the
            // variant that takes the calling package name first is tried.
            try {
                Method sendText = service.getClass().getMethod("sendText",
                        String.class, String.class, String.class,
                        PendingIntent.class, PendingIntent.class);
                sendText.invoke(service, new Object[] { phone, null, text,
                        sentPI, null });
            } catch (Throwable t) {
                // 带包名参数的sendText
                Method sendText = service.getClass().getMethod("sendText",
                        String.class, String.class, String.class,
                        String.class, PendingIntent.class,
                        PendingIntent.class);
                String packName = ctx.getPackageName();
                sendText.invoke(service, new Object[] { packName, phone, null,
                        text, sentPI, null });
            }
        } catch (Exception e) {
            // Any failure in the dual-SIM routing, including a missing class or method, falls back
            // to the default SmsManager, which ignores simIndex.
            SmsManager.getDefault().sendTextMessage(phone, null, text, sentPI,
                    null);
            SimStateUtil.logException(e);
        }

    }

    /**
     * 获取指定卡槽的订阅id
     *
     * @param ctx 上下文
     * @param slotId 卡槽号
     * @return 订阅id，获取失败时为-1
     */
    private static int getSubscriptionId(Context ctx, int slotId) {
        try {
            // The service is looked up by its string name; a null result or a missing method ends
            // in the catch and returns -1.
            Object subManger = ctx.getSystemService("telephony_subscription_service");

            Object subList = SimStateUtil.invokeMethod(subManger.getClass(),
                    "getActiveSubscriptionInfoList", subManger,
                    new Class[0], new Object[0]);

            if (subList instanceof List<?>) {
                Object info = null;
                // With exactly two active subscriptions, the slot index selects the entry; with
                // any other count, the first entry is used, so slot 1 on a one-SIM device resolves
                // to that SIM. An empty list throws and yields -1.
                if (((List<?>) subList).size() == 2) {
                    info = ((List<?>) subList).get(slotId);
                } else {
                    info = ((List<?>) subList).get(0);
                }

                // A null return throws on unboxing and a non-Integer throws ClassCastException;
                // both end in -1.
                return (Integer) SimStateUtil.invokeMethod(info.getClass(),
                        "getSubscriptionId", info, new Class[0], new Object[0]);
            }
        } catch (Exception e) {
        }
        return -1;
    }
}
