package com.belsanex.ganga.account.usercenter;

import android.view.View;

/**
 * The back button does what the back key does.
 */
final class FindPasswordByOthersBackListener implements View.OnClickListener {
	FindPasswordByOthersBackListener(FindPasswordByOthersDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
		new AccountHintDialog(this.dialog.getContext(), this.dialog.account).show();
	}

	private FindPasswordByOthersDialog dialog;
}
