/*
 * Empties the new-password field of a FindPasswordDialog when clicked, leaving the code field as
 * it is.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;

final class ClearNewPasswordListener implements View.OnClickListener {
	ClearNewPasswordListener(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.newPasswordInput.setText("");
	}

	private FindPasswordDialog dialog;
}
