/*
 * Keeps PhoneResetDialog's error hint and clear button in step with the password field. Any edit
 * hides a visible hint, and the clear button shows only while the field has text.
 */
package com.belsanex.ganga.account.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// password validate TextWatcher
final class PhoneResetTextWatcher implements TextWatcher {

	private PhoneResetDialog dialog;

	PhoneResetTextWatcher(PhoneResetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable s) {

		if (dialog.errorHint.getVisibility() == View.VISIBLE) {
			// INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift
			// while typing.
			dialog.errorHint.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s.length() > 0) {
			dialog.clearButton.setVisibility(View.VISIBLE);
		} else {
			dialog.clearButton.setVisibility(View.INVISIBLE);
		}

	}
}
