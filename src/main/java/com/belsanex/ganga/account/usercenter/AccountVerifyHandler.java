/*
 * Runs on the dialog's thread and turns results posted by VerifyBindCallback and
 * EmailVerifyCallback into UI. A what of 1 carries the route in obj ("email", "phone" or "other"),
 * while 2 and 3 show the account error and network error toasts. Any other what value does
 * nothing.
 */
package com.belsanex.ganga.account.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 帳號驗證結果
 * 
 */
final class AccountVerifyHandler extends Handler {

	private AccountVerifyDialog dialog;

	AccountVerifyHandler(AccountVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			String msgObj = (String) msg.obj;
			if (msgObj.equals("email")) {
				// 邮箱验证
				String account = dialog.accountInput.getText().toString();
				// Every route goes on with the typed account, the one that was checked.
				// EmailVerifyCallback decides which dialog comes next.
				CommandRequest request = new CommandRequest(ApiConstants.SEND_CODE_CMD, account, 2);
				// The verify dialog stays open while the code is requested. EmailVerifyCallback
				// either dismisses it or shows a hint or a toast on it.
				new NetworkRequest().send(dialog.context, 5, request, ApiConstants.SEND_CODE_CMD,
						ApiConstants.SEND_CODE, new EmailVerifyCallback(dialog));
			} else if (msgObj.equals("phone")) {
				// 手机验证
				dialog.dismiss();
				FindPasswordByPhoneDialog phoneDialog = new FindPasswordByPhoneDialog(dialog.getContext(), dialog.accountInput.getText().toString());
				phoneDialog.show();
			} else if (msgObj.equals("other")) {
				// 其它方式验证
				dialog.dismiss();// 关闭此窗口
				FindPasswordByOthersDialog findPasswordByOthersDialog = new FindPasswordByOthersDialog(
						dialog.getContext(), dialog.accountInput.getText().toString());
				findPasswordByOthersDialog.show();
			}
			break;
		// obj is not read for the error cases, so the "" the callbacks put there has no effect.
		case 2:

			Toast.makeText(dialog.context, ResourceUtils.getString(dialog.context, "sf_account_verify_error"),
					Toast.LENGTH_LONG).show();

			break;
		case 3:

			Toast.makeText(dialog.context, ResourceUtils.getString(dialog.context, "sf_network_error"), Toast.LENGTH_LONG)
					.show();
			break;
		}

	}

}
