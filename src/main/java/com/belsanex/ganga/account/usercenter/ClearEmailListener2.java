package com.belsanex.ganga.account.usercenter;

import android.view.View;

final class ClearEmailListener2 implements View.OnClickListener {
	ClearEmailListener2(BindEmailDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.emailInput.setText("");
	}

	private BindEmailDialog dialog;
}
