/*
 * Keeps the hints around FindPasswordDialog's code field in step with typing. Any edit hides the
 * error line, and the clear-code button shows only while the field holds text.
 */
package com.belsanex.ganga.account.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CodeInputTextWatcher implements TextWatcher {
	CodeInputTextWatcher(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public final void afterTextChanged(Editable s) {
		if (this.dialog.invalidNewPasswordText.getVisibility() == View.VISIBLE) {
			this.dialog.invalidNewPasswordText.setVisibility(View.INVISIBLE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Starting an edit here hides the new-password clear button. NewPasswordTextWatcher shows
		// it again once that field changes.
		this.dialog.clearNewPasswordButton.setVisibility(View.INVISIBLE);
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s.length() > 0) {
			this.dialog.clearCodeButton.setVisibility(View.VISIBLE);
		} else {
			this.dialog.clearCodeButton.setVisibility(View.INVISIBLE);
		}
	}

	private FindPasswordDialog dialog;
}
