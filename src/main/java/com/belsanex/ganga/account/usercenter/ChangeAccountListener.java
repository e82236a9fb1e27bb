package com.belsanex.ganga.account.usercenter;

import android.view.View;

/**
 * Stops the auto login from finishing and opens an empty login dialog.
 */
final class ChangeAccountListener implements View.OnClickListener {

	private AutoLoginDialog dialog;

	ChangeAccountListener(AutoLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.loginDone = true;
		dialog.dismiss();
		new AccountHintDialog(dialog.context, "").show();
	}
}
