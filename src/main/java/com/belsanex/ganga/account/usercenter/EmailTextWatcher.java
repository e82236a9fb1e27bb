/*
 * Checks the email field on EmailRegisterDialog as it is typed. The hint shows for a non-empty
 * value under six characters, and the clear-email button follows whether the field has text.
 */
package com.belsanex.ganga.account.usercenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class EmailTextWatcher implements TextWatcher {
	EmailTextWatcher(EmailRegisterDialog dialog) {
		this.dialog = dialog;
	}

	public final void afterTextChanged(Editable s) {
		String uname = s.toString();
		// For example, "abc" shows the hint, while "" and "abcdef" hide it. The same TextView also
		// carries the click listener's and the callback's messages, so typing can change their
		// visibility.
		if ((!TextUtils.isEmpty(uname)) && (uname.length() < 6)) {
			this.dialog.invalidUsernameText.setVisibility(View.VISIBLE);
		} else {
			this.dialog.invalidUsernameText.setVisibility(View.INVISIBLE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Hides the password clear button whenever an edit starts. PasswordTextWatcher shows it
		// again.
		this.dialog.clearPasswordButton.setVisibility(View.INVISIBLE);
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s.length() > 0) {
			this.dialog.clearEmailButton.setVisibility(View.VISIBLE);
		} else {
			this.dialog.clearEmailButton.setVisibility(View.INVISIBLE);
		}
	}

	private EmailRegisterDialog dialog;
}
