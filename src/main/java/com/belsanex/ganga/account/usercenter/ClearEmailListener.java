/*
 * Empties the email field of an EmailRegisterDialog when clicked; the password field has its own
 * listener.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;

final class ClearEmailListener implements View.OnClickListener {
	ClearEmailListener(EmailRegisterDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.emailInput.setText("");
	}

	private EmailRegisterDialog dialog;
}
