/*
 * Checks the recovery form before sending. An empty code or password shows sf_forget_passwd_error,
 * and a password failing SdkHelper.isValidPassword shows sf_invalid_passwd. Only when both checks
 * pass is the reset command sent with the account, code and new password, and its reply goes to
 * ResetPasswordCallback.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;

final class ResetPasswordClickListener extends NoDoubleClickListener {
	ResetPasswordClickListener(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		SimStateUtil
				.logDebug("EmailVerifyDialog onNoDoubleClick: btn_reset_password");

		// Both fields must be non-empty. If either is empty, the password rule is skipped and the
		// generic error wins.
		boolean legality = (!this.dialog.codeInput.getText().toString()
				.isEmpty())
				&& (!this.dialog.newPasswordInput.getText().toString().isEmpty());

		if (!legality) {
			this.dialog.invalidNewPasswordText.setText(ResourceUtils.getString(
					this.dialog.context, "sf_forget_passwd_error"));

			this.dialog.invalidNewPasswordText.setVisibility(View.VISIBLE);
		} else if (!SdkHelper.isValidPassword(this.dialog.newPasswordInput.getText()
				.toString())) {
			this.dialog.invalidNewPasswordText.setText(ResourceUtils.getString(
					this.dialog.context, "sf_invalid_passwd"));

			this.dialog.invalidNewPasswordText.setVisibility(View.VISIBLE);
		} else {
			String code = this.dialog.codeInput.getText().toString();
			String passwd = this.dialog.newPasswordInput.getText().toString();

			CommandRequest req = new CommandRequest(ApiConstants.RESET_PASSWORD_CMD,
					this.dialog.account, code, passwd);

			NetworkRequest request = new NetworkRequest();
			request.send(this.dialog.context, 5, req,
					ApiConstants.RESET_PASSWORD_CMD,
					ApiConstants.RESET_PASSWORD,
					new ResetPasswordCallback(this.dialog));
		}
	}

	private FindPasswordDialog dialog;
}
