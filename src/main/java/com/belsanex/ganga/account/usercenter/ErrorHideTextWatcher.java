/*
 * Watches a BindEmailDialog email field. The first edit hides emailHint if it is showing, and
 * clearEmailButton stays visible only while the field is non-empty.
 */
package com.belsanex.ganga.account.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ErrorHideTextWatcher implements TextWatcher {
	ErrorHideTextWatcher(BindEmailDialog holder) {
		this.holder = holder;
	}

	public final void afterTextChanged(Editable s) {
		if (this.holder.emailHint.getVisibility() == View.VISIBLE) {
			this.holder.emailHint.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Nothing to do before a change, because both effects depend on the new text.
	 */
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s.length() > 0) {
			this.holder.clearEmailButton.setVisibility(View.VISIBLE);
		} else {
			this.holder.clearEmailButton.setVisibility(View.INVISIBLE);
		}
	}

	private BindEmailDialog holder;
}
