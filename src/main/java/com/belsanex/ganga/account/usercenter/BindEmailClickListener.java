/*
 * Validates the typed email and, when it passes, sends the bind request with the dialog's owner
 * activity. The reply reaches BindEmailCallback through ResponseAdapter. A failing address shows
 * the invalid-email hint instead and sends nothing.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Activity;
import android.view.View;

final class BindEmailClickListener extends NoDoubleClickListener{
	
	private BindEmailDialog dialog;
	
	BindEmailClickListener(BindEmailDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onNoDoubleClick(View v) {
		SimStateUtil.logDebug("BindEmailDialog onNoDoubleClick: btn_bind");
		String email = dialog.emailInput.getText().toString();
		if (SdkHelper.isValidEmail(email)) {
			ResourceUtils resourceUtils = ResourceUtils.getInstance();
			// Null unless the dialog was built with an Activity context, since only then does
			// BindEmailDialog set an owner.
			Activity activity = dialog.getOwnerActivity();
			BindEmailCallback callback = new BindEmailCallback(dialog);
			Logger.log("bindEmail:" + email);
			RequestPacket packet = new RequestPacket();
			packet.writeString(email, 2);
			new NetworkRequest().send(activity, 2, packet, ApiConstants.BIND_EMAIL_CMD, ApiConstants.TYPE_RESULT,
					new ResponseAdapter(resourceUtils, callback));
		} else {
			dialog.emailHint.setText(ResourceUtils.getString(dialog.getOwnerActivity(), "sf_invalid_email"));
			dialog.emailHint.setVisibility(View.VISIBLE);
		}
	}

}
