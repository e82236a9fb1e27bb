/*
 * SMS send callback that turns the outcome of a single send into a dialog notification: code 15 on
 * failure, with the details logged, and code 16 on success.
 */
package com.belsanex.ganga.account.usercenter;

import android.content.Context;

final class PhoneSmsCallback extends SmsSendCallback {

    private AccountHintDialog owner;
    PhoneSmsCallback(AccountHintDialog parent, Context ctx) {
        super(ctx);
        owner = parent;
    }

    @Override
    public final void onSendFailure(String number, String text, int code) {
        Logger.log("phoneRegister: onSendFailure #s=" + number
                + " #s1=" + text + " #to=" + code);
        owner.notifyResult(15, "");
    }

    @Override
    public final void onSendSuccess(String number, String text) {
        Logger.log("phoneRegister: onSendSuccess");
        owner.notifyResult(16, "");
    }

}
