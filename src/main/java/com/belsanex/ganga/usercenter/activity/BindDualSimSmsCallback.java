/*
 * Handles the first SMS attempt on the dual SIM path of AccountBindingActivity.bindPhone. If that
 * send fails and SimStateUtil reports the second SIM ready, it retries once there with the owner's
 * channel, code and sendCallback, so the retry ends in the usual success or failure message.
 * Otherwise a failure posts 14 (SIM_INVALID) to the owner. A success posts 16
 * (SIM_SEND_SMS_SUCCESS), which starts polling.
 */
package com.belsanex.ganga.usercenter.activity;

import android.content.Context;

import com.belsanex.ganga.account.usercenter.Logger;
import com.belsanex.ganga.account.usercenter.SimStateUtil;
import com.belsanex.ganga.account.usercenter.SmsSendCallback;
import com.belsanex.ganga.account.usercenter.SmsSender;

class BindDualSimSmsCallback extends SmsSendCallback {
	final AccountBindingActivity owner;

	BindDualSimSmsCallback(final AccountBindingActivity activity, final Context context) {
		super(context);
		this.owner = activity;
	}

	@Override
	public void onSendFailure(final String to, final String text, final int code) {
		Logger.log("bindPhone: SIM1:onSendFailure #s=" + to + " #s1=" + text + " #to=" + code);
		if (SimStateUtil.isSim2Ready()) {
			Logger.log("SMSHelper: SecondSimValid");
			SmsSender.sendSms(this.owner, this.owner.smsChannel, this.owner.code,
					this.owner.sendCallback, 25000, 1, 1);
			return;
		}
		this.owner.sendMessage(14, "");
	}

	@Override
	public void onSendSuccess(final String to, final String text) {
		Logger.log("bindPhone: onSendSuccess");
		this.owner.sendMessage(16, "");
	}
}
