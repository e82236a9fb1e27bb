/*
 * Holds only the account string, so the back key and back button can reopen the hint dialog for
 * that account. The layout and view ids are resolved by name through ResourceUtils.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Screen with a line asking to contact customer service, a back button and an OK button. The back key closes it and opens
 * AccountHintDialog.
 */
public final class FindPasswordByOthersDialog extends Dialog {
	/**
	 * Touching outside and the default cancel handling don't close this dialog. The account
	 * argument replaces the "" default, and a non-String argument throws ClassCastException.
	 */
	public FindPasswordByOthersDialog(Context context, Object account) {
		super(context, ResourceUtils.getStyleId(context, "sf_dialog_style"));
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		this.account = ((String) account);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(ResourceUtils.getLayoutId(getContext(), "belsanex_find_password_by_others"), null);

		ImageView backButton = (ImageView) layout
				.findViewById(resourceId("btn_back"));
		// Visibility is set here in code, whatever the layout declares.
		backButton.setVisibility(View.VISIBLE);
		backButton
				.setOnClickListener(new FindPasswordByOthersBackListener(this));

		layout.findViewById(resourceId("btn_ok"))
				.setOnClickListener(new OkClickListener(this));

		setContentView(layout);
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press acts, so holding back opens a single hint dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dismiss();
			new AccountHintDialog(getContext(), this.account).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private int resourceId(String name) {
		return ResourceUtils.getId(getContext(), name);
	}

	String account = "";
}
