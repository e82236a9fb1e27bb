package com.belsanex.ganga.account.usercenter;

import android.content.Context;

/**
 * The settings of a CustomAlertDialog. Unset, there is no title, the negative button reads
 * "Cancel" and only closes the dialog, and back or a touch outside cancels it.
 */
public final class CustomAlertBuilder {

	public final Context context;
	public CharSequence title;
	public CharSequence message;
	public CharSequence positiveText;
	public CustomAlertDialog.OnClick positiveListener;
	public CharSequence negativeText;
	public CustomAlertDialog.OnClick negativeListener;
	public boolean cancelable = true;

	public CustomAlertBuilder(Context context) {
		this.context = context;
		this.negativeText = context.getText(android.R.string.cancel);
	}
}
