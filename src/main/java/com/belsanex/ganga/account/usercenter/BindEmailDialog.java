package com.belsanex.ganga.account.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Back only dismisses the dialog; nothing is bound.
 */
public final class BindEmailDialog extends Dialog {

	TextView emailHint;
	EditText emailInput;
	ImageView clearEmailButton;

	/**
	 * Outside touches and cancel are disabled; back is handled in onKeyDown. An Activity context
	 * becomes the owner activity.
	 */
	public BindEmailDialog(Context context) {
		super(context, ResourceUtils.getStyleId(context, "sf_dialog_style"));
		if (context instanceof Activity) {
			this.setOwnerActivity((Activity) context);
		}
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Uses the owner activity, which the constructor sets when it is given an Activity context.
	 * The bind listener sends its request with that same activity.
	 */
	private int getResourceId(String name) {
		return ResourceUtils.getId(this.getOwnerActivity(), name);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceStatus) {
		super.onCreate(savedInstanceStatus);
		View root = View.inflate(this.getContext(), ResourceUtils.getLayoutId(this.getContext(), "belsanex_bind_email"),
				null);
		root.findViewById(this.getResourceId("btn_bind")).setOnClickListener(new BindEmailClickListener(this));

		this.setContentView(root);

		emailHint = (TextView) root.findViewById(this.getResourceId("invalid_edmail_address"));
		clearEmailButton = (ImageView) root.findViewById(this.getResourceId("clear_email_address"));
		clearEmailButton.setOnClickListener(new ClearBindEmailListener(this));
		emailInput = (EditText) root.findViewById(this.getResourceId("email_address_input"));
		emailInput.setFocusableInTouchMode(true);
		// Editing hides the invalid-address hint.
		emailInput.addTextChangedListener(new ErrorHideTextWatcher(this));

	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.dismiss();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
