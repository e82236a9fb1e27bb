/*
 * Starts account verification. The typed account is checked locally with validateUsername and, if
 * it passes, sent to the server as an account check whose reply VerifyBindCallback routes on. A
 * failing account only gets a toast with the message.
 */
package com.belsanex.ganga.account.usercenter;

import android.view.View;
import android.widget.Toast;

final class VerifyButtonListener extends NoDoubleClickListener {

	private AccountVerifyDialog dialog;

	VerifyButtonListener(AccountVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		SimStateUtil.logDebug("AccountVerifyDialog onNoDoubleClick: btn_identity_verify");
		// 验证帐号输入

		String accountMsg = dialog.validateUsername(dialog.accountInput.getText().toString());
		// validateUsername returns null for a valid account, so a non-null value is the text to
		// show.
		if (accountMsg != null) {
			Toast.makeText(dialog.context, accountMsg, Toast.LENGTH_LONG).show();
		} else {
			// 上传账号与服务器比对返回绑定结果
			String account = dialog.accountInput.getText().toString();
			RequestPacket packet = new RequestPacket();
			packet.writeString(account, 2);
			new NetworkRequest().send(dialog.context, 1, packet, ApiConstants.ACCOUNT_CHECK_CMD, ApiConstants.ACCOUNT_CHECK,
					new VerifyBindCallback(dialog));
		}
	}

}
