/*
 * Cancels the dialog's countdown so it stops once the dialog closes, then reopens
 * FindPasswordByPhoneDialog with the same account.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;

/**
 * The back button does what the back key does.
 */
final class FindPasswordBackListener implements View.OnClickListener {
	FindPasswordBackListener(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.countDownTimer.cancel();
		this.dialog.dismiss();
		new FindPasswordByPhoneDialog(this.dialog.getContext(), this.dialog.account).show();
	}

	private FindPasswordDialog dialog;
}
