/*
 * Empties the email field of a BindEmailDialog when clicked, leaving the rest of the dialog
 * unchanged.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;

final class ClearBindEmailListener implements View.OnClickListener {
	ClearBindEmailListener(BindEmailDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.emailInput.setText("");
	}

	private BindEmailDialog dialog;
}
