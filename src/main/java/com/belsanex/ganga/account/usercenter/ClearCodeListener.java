/*
 * Empties the code field of a FindPasswordDialog when clicked, leaving its other fields as they
 * are.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;

final class ClearCodeListener implements View.OnClickListener {
	ClearCodeListener(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.codeInput.setText("");
	}

	private FindPasswordDialog dialog;
}
