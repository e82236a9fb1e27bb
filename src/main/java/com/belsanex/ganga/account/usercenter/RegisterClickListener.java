/*
 * Checks the email registration form in a fixed order. It either shows the first failing hint on
 * the username line or sends the register request, whose reply goes to RegisterCallback.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;

final class RegisterClickListener extends NoDoubleClickListener {
	RegisterClickListener(EmailRegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		SimStateUtil
				.logDebug("EmailRegisterDialog onNoDoubleClick: btn_reigster_immediately");

		String account = this.dialog.emailInput.getText().toString();
		String password = this.dialog.passwordInput.getText().toString();

		String hint = null;
		if ((account == null) || (account.isEmpty()) || (password == null)
				|| (password.isEmpty())) {
			hint = ResourceUtils.getString(this.dialog.context,
					"sf_account_input_empty");
		} else if (account.length() < 6) {
			hint = ResourceUtils.getString(this.dialog.context,
					"sf_invalid_username");
		} else if (password.length() < 6) {
			hint = ResourceUtils.getString(this.dialog.context,
					"sf_invalid_passwd");
		} else if (!SdkHelper.isValidEmail(account)) {
			hint = ResourceUtils.getString(this.dialog.context,
					"sf_invalid_email");
		}

		if (hint != null) {
			this.dialog.invalidUsernameText.setText(hint);
			this.dialog.invalidUsernameText.setVisibility(View.VISIBLE);
		} else {
			// The inputs are read again here and still hold the values just checked.
			RequestParams pack = new RequestParams();
			pack.username = this.dialog.emailInput.getText().toString();
			pack.password = this.dialog.passwordInput.getText().toString();
			pack.type = 3;

			// The reply is parsed by RegisterCallback for the ACTION body, so the response
			// type passed here must stay ACTION.
			CommandRequest req = new CommandRequest(ApiConstants.REGISTER_CMD, pack);
			NetworkRequest request = new NetworkRequest();
			request.send(this.dialog.context, 5, req,
					ApiConstants.REGISTER_CMD, ApiConstants.ACTION,
					new RegisterCallback(this.dialog));
		}
	}

	private EmailRegisterDialog dialog;
}
