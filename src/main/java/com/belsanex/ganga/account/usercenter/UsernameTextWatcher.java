/*
 * Keeps AccountVerifyDialog's account field in step with its hint and clear button. Any edit hides
 * the invalid-username hint that EmailVerifyCallback may have shown, and the clear button shows
 * only while the field has text.
 */
package com.belsanex.ganga.account.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

//user name validate TextWatcher
final class UsernameTextWatcher implements TextWatcher {

	private AccountVerifyDialog dialog;

	UsernameTextWatcher(AccountVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable s) {

		if (dialog.invalidUsernameHint.getVisibility() == View.VISIBLE) {
			dialog.invalidUsernameHint.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

		// Looks at the text after the change, so deleting the last character hides the clear
		// button.
		if (s.length() > 0) {
			dialog.clearAccountButton.setVisibility(View.VISIBLE);
		} else {
			dialog.clearAccountButton.setVisibility(View.INVISIBLE);
		}

	}

}
