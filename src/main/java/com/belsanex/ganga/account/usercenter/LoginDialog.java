package com.belsanex.ganga.account.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

/**
 * 手机找回密码: the account is bound to a phone, which the server texts a code to. The code
 * entered here goes on to PhoneResetDialog with the new password. Back returns to
 * AccountHintDialog with the account.
 */
public final class LoginDialog extends Dialog {

	String account;
	EditText codeInput;

	public LoginDialog(Context context, Object account) {
		super(context, ResourceUtils.getStyleId(context, "sf_dialog_style"));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.account = (String) account;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(getContext(), ResourceUtils.getLayoutId(getContext(), "belsanex_find_password_by_phone"),
				null);
		setContentView(root);
		codeInput = (EditText) ResourceUtils.findView(getContext(), root, "code_input");
		ResourceUtils.findView(getContext(), root, "btn_back").setOnClickListener(v -> back());
		ResourceUtils.findView(getContext(), root, "btn_next").setOnClickListener(v -> {
			dismiss();
			new PhoneResetDialog(getContext(), account, codeInput.getText().toString()).show();
		});
	}

	private void back() {
		dismiss();
		new AccountHintDialog(getContext(), account).show();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
