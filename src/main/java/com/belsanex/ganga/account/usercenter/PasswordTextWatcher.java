/*
 * Checks the password on EmailRegisterDialog after every edit with SdkHelper.isValidPassword and
 * shows the password hint while the check fails. The clear-password button shows only while the
 * field has text.
 */
package com.belsanex.ganga.account.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordTextWatcher implements TextWatcher {
	PasswordTextWatcher(EmailRegisterDialog dialog) {
		this.dialog = dialog;
	}

	public final void afterTextChanged(Editable s) {
		String password = s.toString();
		// Runs on every edit, deletions included, so the hint always reflects the current full
		// text.
		if (!SdkHelper.isValidPassword(password)) {
			this.dialog.invalidPasswordText.setVisibility(View.VISIBLE);
		} else {
			this.dialog.invalidPasswordText.setVisibility(View.INVISIBLE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Starting an edit hides the clear-email button. EmailTextWatcher shows it again.
		this.dialog.clearEmailButton.setVisibility(View.INVISIBLE);
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s.length() > 0) {
			this.dialog.clearPasswordButton.setVisibility(View.VISIBLE);
		} else {
			this.dialog.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}

	private EmailRegisterDialog dialog;
}
