package com.belsanex.ganga.account.usercenter;

import android.os.CountDownTimer;

/**
 * While it runs, the send-code button is off and shows the seconds left; at the end it is on again.
 */
final class ResendCodeTimer extends CountDownTimer {
	ResendCodeTimer(FindPasswordDialog dialog, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.dialog = dialog;
	}

	public final void onTick(long millisUntilFinished) {
		this.dialog.verifyButton.setEnabled(false);
		this.dialog.verifyButton.setText(millisUntilFinished / 1000 + "s");
	}

	public final void onFinish() {
		this.dialog.verifyButton.setEnabled(true);
		this.dialog.verifyButton.setText(ResourceUtils.getString(this.dialog.context, "sf_get_code"));
	}

	private FindPasswordDialog dialog;
}
