/*
 * Handles the server reply to a phone registration request and, on success, sends the returned
 * verify codes by SMS to the returned channel number. Result 0 in the PHONE_REG chunk stores the
 * codes on the owner, dismisses the dialog, shows a loading indicator and picks a SIM slot. Any
 * other outcome reports code 3 for a network error or 4 otherwise. The outcome of a send reaches
 * the owner later through the SMS callbacks.
 */
package com.belsanex.ganga.account.usercenter;

import org.apache.http.ProtocolException;

/**
 * 手机号注册返回回调
 *
 */
final class PhoneRegisterResponse implements BinaryResponseCallback {

    /**
     * DualSimSmsCallback reads verifyCodes, smsCallback and notifyResult through this field.
     */
    final AccountHintDialog owner;
    
    PhoneRegisterResponse(AccountHintDialog parent){
        owner = parent;
    }
    
    @Override
    public final void response(boolean ok, ServerResponse response,
            String error) {
        
        if (ok) {
            Logger.log("phoneRegister: result=" + ok);
            PacketParser oParser = new PacketParser();
            PhoneRegPacketHandler phoneRegHandler = new PhoneRegPacketHandler(
                    ApiConstants.PHONE_REG);
            oParser.registerHandler(ApiConstants.PHONE_REG, phoneRegHandler);
            try {
                // A null packet or chunk, a nonzero result or a ProtocolException all end in the
                // failure report after the try block.
                DecodedPacket oPacket = oParser.parse(response.reader.bytes);
                if (oPacket != null) {
                    PhoneRegResultChunk oChunk = (PhoneRegResultChunk) oPacket
                            .getChunk(ApiConstants.PHONE_REG);
                    if (oChunk != null) {
                        Logger.log("phoneRegister response: #result="
                                + oChunk.result + " #smsChannel="
                                + oChunk.smsChannel + " #mCodes="
                                + oChunk.codes);
                        if (oChunk.result == 0) {
                            // Stored on the owner so that a retry through the second SIM can
                            // resend the same text.
                            owner.verifyCodes = oChunk.codes;
                            owner.dismiss();
                            SdkHelper.showLoading(AccountHintDialog.hostContext, "请稍等...");
                            if (SimStateUtil.hasDualSim()) {
                                // 双卡
                                Logger.log("phoneRegister: isDualMode");
                                // The first slot is preferred and wrapped in DualSimSmsCallback,
                                // which can fall back to slot 1 on failure; if only the second
                                // slot is ready, it sends directly with the owner's callback.
                                if (SimStateUtil.isSim1Ready()) {
                                    Logger.log("phoneRegister: FirstSimValid");
                             
                                    SmsSender.sendSms(AccountHintDialog.hostContext,
                                            oChunk.smsChannel,
                                            owner.verifyCodes,
                                            new DualSimSmsCallback(this,
                                                    AccountHintDialog.hostContext,
                                                    oChunk),
                                            25000,
                                            0,
                                            1);
                                } else if (SimStateUtil.isSim2Ready()) {
                                    Logger.log("SMSHelper: SecondSimValid");
                                    SmsSender.sendSms(AccountHintDialog.hostContext,
                                            oChunk.smsChannel,
                                            owner.verifyCodes,
                                            owner.smsCallback,
                                            25000,
                                            1 ,
                                            1);
                                } else {
                                    // Neither slot is ready: no SMS is sent and code 14 is
                                    // reported, after the dialog has already been dismissed.
                                    owner.notifyResult(14, "");
                                }
                            } else {
                                // 单卡-》默认取第一张卡，没有判断是第一张或第二张卡都不可用
                                Logger.log("SMSHelper: isSingleMode");
                                // Example: if slot 0 is not ready, index 1 is passed; with send
                                // mode 1, SmsSender tries that slot's SmsManager and otherwise
                                // uses the default manager, because no dual SIM is present.
                                SmsSender.sendSms(AccountHintDialog.hostContext,
                                        oChunk.smsChannel,
                                        owner.verifyCodes,
                                        owner.smsCallback,
                                        25000,
                                        SimStateUtil.isSim1Ready() ? 0 : 1,//只要第一张卡可用，就用第一张卡，否者就用第二张
                                                1);
                            }
                            // Returning skips the failure report; the send result comes later
                            // through the callback.
                            return;
                        }
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }
        // 操作失败
        if (error != null && error.equals("networkerror")) {
            owner.notifyResult(3, "");
        } else {
            owner.notifyResult(4, "");
        }
    }
}
