/*
 * Empties the account field of an AccountVerifyDialog when clicked, leaving the rest of the dialog
 * unchanged.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;

final class ClearAccountListener implements View.OnClickListener {

	private AccountVerifyDialog dialog;

	ClearAccountListener(AccountVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.accountInput.setText("");
	}
}
