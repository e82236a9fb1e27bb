/*
 * SMS send callback for the first SIM during dual-SIM phone registration. On failure it resends
 * the same verify codes to the chunk's smsChannel through SIM index 1 with the owner's
 * smsCallback, or reports code 4 when the second SIM is not ready. On success it reports code 16.
 */
package com.belsanex.ganga.account.usercenter;

import android.content.Context;

final class DualSimSmsCallback extends SmsSendCallback {

    private PhoneRegisterResponse parent;
    private final PhoneRegResultChunk result;
    DualSimSmsCallback(PhoneRegisterResponse parent, Context ctx, PhoneRegResultChunk oChunk){
        super(ctx);
        this.parent = parent;
        this.result = oChunk;
    }
    
    @Override
    public final void onSendFailure(String number, String text, int code) {
        Logger.log("phoneRegister: SIM1:onSendFailure #s=" + number
                + " #s1=" + text + " #to=" + code);
        // 检查SIM2是否已经初始化完成
        if (SimStateUtil.isSim2Ready()) {
            Logger.log("SMSHelper: SecondSimValid");
            // Timeout 25000 ms, SIM index 1 and send mode 1 make SmsSender try the second slot's
            // SmsManager first and otherwise use its dual-SIM routing.
            SmsSender.sendSms(AccountHintDialog.hostContext, result.smsChannel,
                    parent.owner.verifyCodes,
                    parent.owner.smsCallback,
                    25000, 1, 1);
        } else {
            // 短信下发失败
            Logger.log("phoneRegister: SecondSim inValid");
            // 显示错误提示
            parent.owner.notifyResult(4, "");
        }
    }

    @Override
    public final void onSendSuccess(String number, String text) {
        Logger.log("phoneRegister: onSendSuccess");
        parent.owner.notifyResult(16, "");
    }

}
