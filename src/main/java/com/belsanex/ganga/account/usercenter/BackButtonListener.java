package com.belsanex.ganga.account.usercenter;

import android.view.View;

/**
 * The back button does what the back key does: back to AccountHintDialog with the initial account.
 */
final class BackButtonListener implements View.OnClickListener {

	private AccountVerifyDialog dialog;

	BackButtonListener(AccountVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		new AccountHintDialog(dialog.getContext(), dialog.initialAccount).show();
	}
}
