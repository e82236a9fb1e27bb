package com.belsanex.ganga.account.usercenter;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a line of text, shown while a request runs.
 */
final class LoadingDialog extends ProgressDialog {
	LoadingDialog(Context context, String text) {
		super(context);
		setMessage(text);
	}
}
