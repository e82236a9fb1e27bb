/*
 * Switches the email registration dialog's password field between masked and plain text as the
 * check box changes, writing straight to that dialog's passwordInput.
 */
package com.belsanex.ganga.account.usercenter;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Checked shows the password in plain text; the cursor stays at the end.
 */
final class ShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
	ShowPasswordListener(EmailRegisterDialog dialog) {
		this.dialog = dialog;
	}

	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		this.dialog.passwordInput.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance()
				: PasswordTransformationMethod.getInstance());
		// Puts the cursor back after the last character once the method is swapped; for "abc" that
		// is position 3.
		this.dialog.passwordInput.setSelection(this.dialog.passwordInput.getText().length());
	}

	private EmailRegisterDialog dialog;
}
