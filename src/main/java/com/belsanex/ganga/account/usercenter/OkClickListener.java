package com.belsanex.ganga.account.usercenter;

import android.view.View;

/**
 * OK closes the screen and returns to the login dialog with the account.
 */
final class OkClickListener implements View.OnClickListener {
	OkClickListener(FindPasswordByOthersDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
		new AccountHintDialog(this.dialog.getContext(), this.dialog.account).show();
	}

	private FindPasswordByOthersDialog dialog;
}
