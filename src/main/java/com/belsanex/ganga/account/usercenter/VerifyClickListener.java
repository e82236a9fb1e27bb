/*
 * Asks the server for a new verification code for the dialog's account. The reply goes to
 * SendCodeCallback, which restarts the resend timer on success.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;

final class VerifyClickListener extends NoDoubleClickListener {
	VerifyClickListener(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		SimStateUtil.logDebug("EmailVerifyDialog onNoDoubleClick: btn_identity_verify");

		String username = this.dialog.account;
		CommandRequest req = new CommandRequest(ApiConstants.SEND_CODE_CMD,
				username, 2);
		NetworkRequest request = new NetworkRequest();
		request.send(this.dialog.context, 5, req,
				ApiConstants.SEND_CODE_CMD, ApiConstants.SEND_CODE,
				new SendCodeCallback(this.dialog));
	}

	private FindPasswordDialog dialog;
}
