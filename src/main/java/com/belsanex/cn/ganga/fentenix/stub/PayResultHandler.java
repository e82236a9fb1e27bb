/*
 * Turns a FenteNix payment result into a success or failure call on the owner's payCallback. Code
 * 0 counts as success only when signValue splits into data, sign and sign type, the type is "RSA"
 * and the sign verifies against the configured public key. Any other code is reported as a failure
 * carrying resultInfo.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.text.TextUtils;
import android.util.Log;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.utils.RSAHelper;
import com.belsanex.cn.ganga.fentenix.config.IapPayConfig;

import java.net.URLDecoder;

final class PayResultHandler implements IPayResultCallback {

    private IapPayExtend owner;

    PayResultHandler(IapPayExtend owner) {
        this.owner = owner;

    }

    @Override
    public final void onPayResult(int resultCode, String signValue, String resultInfo) {

        switch (resultCode) {
        case 0:
            boolean payState = false;
            // With no sign nothing can be verified, so a zero code is still reported as failed,
            // and the break skips the common report below.
            if (TextUtils.isEmpty(signValue)) {
                Log.e("ganga", "pay success,but it's signValue is null");
                if (this.owner.extendInfo.payCallback != null) {
                    this.owner.extendInfo.payCallback.onFailed("pay success, no sign");
                }
                break;
            } else {
                // Split the signed result into its data, sign and sign type parts
                try {
                    String msg = "";
                    String sign = "", content = "", signtype = "";
                    int fromindex = signValue.indexOf("&sign=");
                    // The data starts after a fixed 10-character prefix and ends at "&sign=". For
                    // example, with "&sign=" at index 40 the data is characters 10 to 39, the sign
                    // runs from 46 up to "&signtype=", and the type is everything from 10
                    // characters past that marker.
                    msg = signValue.substring(10, fromindex);
                    content = URLDecoder.decode(msg, "UTF-8");

                    int fromindex1 = signValue.indexOf("&signtype=");
                    sign = signValue.substring(fromindex + 6, fromindex1);

                    String tmpsturl = URLDecoder.decode(sign, "UTF-8");
                    signtype = signValue.substring(fromindex1 + 10);
                    // Any exception in this block, such as substring throwing when a marker is
                    // missing, is caught and leaves payState false, so the sign-error failure is
                    // reported below.
                    boolean isyanzhenSuccess = RSAHelper.verify(content, IapPayConfig.getInstance().getPublicKey(), tmpsturl);
                    // Verification runs before the type check and both must pass; a sign that
                    // verifies but has another type still fails.
                    if (signtype.equals("RSA") && isyanzhenSuccess) {
                        payState = true;
                    } else {
                        Log.e("ganga", "wrong type ");
                    }

                } catch (Exception e) {
                }
            }

            if (payState) {
                Log.e("ganga", "pay success");
                if (this.owner.extendInfo.payCallback != null) {
                    this.owner.extendInfo.payCallback.onSuccess("pay success");
                }
            } else {
                Log.e("ganga", "pay success, sign error");
                if (this.owner.extendInfo.payCallback != null) {
                    this.owner.extendInfo.payCallback.onFailed("pay success, sign error");
                }
            }
            break;
        default:
            // The fixed text for an empty resultInfo goes only into the log; the callback message
            // below appends resultInfo unchanged, so a null shows as "null".
            String failedMessage = "payfail:[resultCode:" + resultCode + "," + (TextUtils.isEmpty(resultInfo) ? "unkown error" : resultInfo) + "]";
            Log.e("ganga", "failure pay, callback cp errorinfo : " + failedMessage);
            if (this.owner.extendInfo.payCallback != null) {
                this.owner.extendInfo.payCallback.onFailed("pay faile：" + resultInfo);
            }
            break;
        }

        Log.d("ganga", "requestCode:" + resultCode);

    }

}
