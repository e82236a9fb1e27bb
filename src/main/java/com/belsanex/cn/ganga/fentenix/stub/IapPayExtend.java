/*
 * Connects the PayExtend base to the FenteNix payment SDK. payExtend stores the context and info,
 * marks the request as non-charge and passes it to PayExtendLauncher, and pay later calls
 * FenteNix.startPay with the params' transData. Results go to a PayResultHandler that reads this
 * object's extendInfo, so extendInfo must be set before a result arrives.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.app.Activity;
import android.content.Context;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;
import com.belsanex.cn.ganga.base.PayExtend;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;

public final class IapPayExtend extends PayExtend implements PayExtendCallback {

    private Context context;
    PayExtendInfo extendInfo;

    /**
     * The handler holds a reference back to this object and reads extendInfo only when a result
     * arrives, so a later payExtend call changes which callback gets that result.
     */
    private IPayResultCallback resultCallback = new PayResultHandler(this);

    public IapPayExtend(Context context, PayInfo info) {
        this.context = context;
        this.extendInfo = (PayExtendInfo) info;
    }

    private void startPay(PayParams params) {
        // The cast requires the stored context to be an Activity; any other Context throws
        // ClassCastException here.
        FenteNix.startPay((Activity) this.context, params.transData, resultCallback);
    }

    @Override
    public final void notifyFailed(String failedCode, Exception e) {
        if (this.extendInfo.payCallback != null)
            this.extendInfo.payCallback.onFailed(failedCode);
    }

    @Override
    public final void pay(PayParams params) {
        // Charge and non-charge requests start the same payment flow.
        if (this.extendInfo.isCharge) {
            startPay(params);
        } else {
            startPay(params);
        }
    }

    @Override
    public final void payExtend(Context context, PayInfo info) {
        this.context = context;
        info.isCharge = false;
        extendInfo = (PayExtendInfo) info;

        // Integer.parseInt throws NumberFormatException when itemCode is not a decimal integer,
        // and the launcher is then never called.
        PayExtendLauncher.launch(context, info, Integer.parseInt(extendInfo.itemCode), this, null);

    }

}
