/*
 * Reports the outcome of a bind-email request in BindEmailDialog: success shows a long toast and
 * closes the dialog, while any failure writes a message into the dialog's emailHint and makes it
 * visible.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;
import android.widget.Toast;

/**
 * 0 bound (the dialog closes), -1 network error; anything else shows the failure under the address.
 */
final class BindEmailCallback implements RequestCallback {

	private BindEmailDialog dialog;

	BindEmailCallback(BindEmailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onResult(int code, String json) {
		if (code == 0) {
			Toast.makeText(dialog.getContext(), ResourceUtils.getString(dialog.getContext(), "sf_bind_email_success"),
					Toast.LENGTH_LONG).show();
			dialog.dismiss();
			return;
		}
		// On failure the dialog stays open, so the entered address is kept for another try.
		dialog.emailHint.setText(ResourceUtils.getString(dialog.getContext(),
				code == -1 ? "sf_network_error" : "sf_bind_email_fail"));
		dialog.emailHint.setVisibility(View.VISIBLE);
	}
}
