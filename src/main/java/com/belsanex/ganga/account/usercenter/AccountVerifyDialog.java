/*
 * Shows the account verification step of password recovery. The user types an account,
 * VerifyButtonListener checks it with validateUsername and sends it to the server, and replies
 * come back through resultHandler, which opens the email, phone or other recovery dialog.
 * Callbacks and listeners in the package read and write the package-private fields directly, so
 * the view fields are null until onCreate has run. The back key leads to the account hint dialog
 * instead of just closing.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 帳號驗證
 */
public final class AccountVerifyDialog extends Dialog {

	Context context;
	EditText accountInput;
	ImageView clearAccountButton;
	TextView invalidUsernameHint;
	String initialAccount = "";
	/**
	 * Built in the constructor through Handler's no-argument constructor, so it is tied to the
	 * looper of the thread that creates the dialog. Network callbacks post to it to reach that
	 * thread.
	 */
	Handler resultHandler;
	/**
	 * The time value from the send-code reply, stored by EmailVerifyCallback and passed on to
	 * FindPasswordDialog.
	 */
	int verifyTime;

	public AccountVerifyDialog(Context context, Object accountText) {
		super(context, ResourceUtils.getStyleId(context, "sf_dialog_style"));
		resultHandler = new AccountVerifyHandler(this);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.context = context;
		// The account must be a String. It prefills the input and is handed back to
		// AccountHintDialog when back is pressed.
		this.initialAccount = (String) accountText;
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private int getResourceId(String name) {
		return ResourceUtils.getId(this.getContext(), name);
	}

	/**
	 * Returns null when the input passes and a localized message otherwise. Null or "" gives the
	 * empty-account text, and fewer than 6 characters gives the invalid-name text. For example
	 * "abc12" (5) fails and "abc123" passes.
	 */
	public final String validateUsername(String input) {

		String msg = null;
		if (input == null || (input != null && input.isEmpty())) {
			msg = ResourceUtils.getString(context, "sf_account_input_empty");
		} else if (input.length() < 6) {
			msg = ResourceUtils.getString(context, "sf_invalid_username");
		}
		return msg;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceStatus) {
		super.onCreate(savedInstanceStatus);
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(ResourceUtils.getLayoutId(this.getContext(), "belsanex_account_verify"), null);
		root.findViewById(getResourceId("btn_back")).setOnClickListener(new BackButtonListener(this));

		root.findViewById(this.getResourceId("btn_identity_verify")).setOnClickListener(new VerifyButtonListener(this));
		this.setContentView(root);
		invalidUsernameHint = (TextView) root.findViewById(this.getResourceId("invalid_username"));

		clearAccountButton = (ImageView) root.findViewById(this.getResourceId("clear_account"));
		clearAccountButton.setOnClickListener(new ClearAccountListener(this));

		accountInput = (EditText) root.findViewById(this.getResourceId("account_input"));
		accountInput.setFocusableInTouchMode(true);
		if (!initialAccount.equals("")) {
			accountInput.setText(initialAccount);
		}
		// Attached after the prefill, so setting the initial text neither hides the hint nor
		// changes the clear button.
		accountInput.addTextChangedListener(new UsernameTextWatcher(this));
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first back press acts, since repeats go to the default handling. The hint
			// dialog reopens with the account this dialog was given, not the text typed since.
			this.dismiss();

			AccountHintDialog accountHintDialog = new AccountHintDialog(this.getContext(), initialAccount);

			accountHintDialog.show();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
