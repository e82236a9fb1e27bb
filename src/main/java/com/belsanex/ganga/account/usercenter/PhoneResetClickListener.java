/*
 * Checks the new password typed in PhoneResetDialog and passes it to submitRequest only when it is
 * non-empty and 6 to 20 characters long. Otherwise it shows the matching error hint.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;

final class PhoneResetClickListener extends NoDoubleClickListener {
	private PhoneResetDialog dialog;

	PhoneResetClickListener(PhoneResetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		SimStateUtil.logDebug("PhoneResetPasswordDialog onNoDoubleClick: btn_reset_pwd");
		if (dialog.passwordInput.getText().toString().isEmpty()) {
			dialog.errorHint.setText(ResourceUtils.getString(dialog.getContext(), "sf_forget_passwd_error"));
			dialog.errorHint.setVisibility(View.VISIBLE);
		} else {
			// For example "12345" gets the invalid-password hint, while "123456" is submitted.
			if (!SdkHelper.isValidPassword(dialog.passwordInput.getText().toString())) {
				dialog.errorHint.setText(ResourceUtils.getString(dialog.getContext(), "sf_invalid_passwd"));
				dialog.errorHint.setVisibility(View.VISIBLE);
			} else {
				dialog.submitRequest(dialog.passwordInput.getText().toString());
			}
		}
	}
}
