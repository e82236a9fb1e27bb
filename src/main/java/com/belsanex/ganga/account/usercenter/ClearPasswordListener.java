/*
 * Empties the password field of an EmailRegisterDialog when clicked, leaving the email field as it
 * is.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;

final class ClearPasswordListener implements View.OnClickListener {
	ClearPasswordListener(EmailRegisterDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.passwordInput.setText("");
	}

	private EmailRegisterDialog dialog;
}
