/*
 * Watches FindPasswordDialog's new-password field. Any edit hides the shared error line, and the
 * clear-new-password button shows only while the field has text.
 */
package com.belsanex.ganga.account.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NewPasswordTextWatcher implements TextWatcher {
	NewPasswordTextWatcher(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public final void afterTextChanged(Editable s) {
		if (this.dialog.invalidNewPasswordText.getVisibility() == View.VISIBLE) {
			this.dialog.invalidNewPasswordText.setVisibility(View.INVISIBLE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Starting an edit hides the clear-code button. CodeInputTextWatcher shows it again on the
		// next change to the code field.
		this.dialog.clearCodeButton.setVisibility(View.INVISIBLE);
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s.length() > 0) {
			this.dialog.clearNewPasswordButton.setVisibility(View.VISIBLE);
		} else {
			this.dialog.clearNewPasswordButton.setVisibility(View.INVISIBLE);
		}
	}

	private FindPasswordDialog dialog;
}
