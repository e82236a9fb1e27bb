/*
 * Second step of password recovery. onCreate wires the code and new-password fields to their
 * watchers and starts a ResendCodeTimer from the constructor's countdown. VerifyClickListener asks
 * for a new code, and SendCodeCallback stores the returned time and restarts that timer.
 * ResetPasswordClickListener checks the fields and sends the reset, and ResetPasswordCallback
 * posts a code to handler or shows an error line. All of them share the package-private fields
 * below, which exist only after onCreate.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Screen for entering the verification code and a new password for account. The back key returns
 * to FindPasswordByPhoneDialog, while showTipDialog opens AccountHintDialog.
 */
public final class FindPasswordDialog extends Dialog {
	/**
	 * countDown is in seconds. onCreate multiplies it by 1000, so 60 gives a 60000 total with a
	 * 1000 step.
	 */
	public FindPasswordDialog(Context context, int countDown, Object account) {
		super(context, ResourceUtils.getStyleId(context, "sf_dialog_style"));
		new LogBuffer();

		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.countdown = countDown;
		this.context = context;
		this.account = (String) account;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Opens the hint dialog without dismissing this one, so a caller that wants only the hint must
	 * dismiss first.
	 */
	protected final void showTipDialog() {
		new AccountHintDialog(getContext(), this.account).show();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(ResourceUtils.getLayoutId(getContext(), "belsanex_find_and_set_password"), null);

		layout.findViewById(resourceId("btn_back"))
				.setOnClickListener(new FindPasswordBackListener(this));

		this.clearCodeButton = ((ImageView) layout
				.findViewById(resourceId("clear_code")));
		this.clearCodeButton.setOnClickListener(new ClearCodeListener(this));

		this.codeInput = ((EditText) layout.findViewById(resourceId("code_input")));
		this.codeInput.addTextChangedListener(new CodeInputTextWatcher(this));

		this.invalidNewPasswordText = ((TextView) layout
				.findViewById(resourceId("invalid_new_password")));

		this.verifyButton = ((Button) layout
				.findViewById(resourceId("btn_identity_verify")));
		this.verifyButton.setOnClickListener(new VerifyClickListener(this));

		// The timer starts as soon as the dialog is created, so the resend countdown begins when
		// the screen first shows.
		this.countDownTimer = new ResendCodeTimer(this, this.countdown * 1000,
				1000L);
		this.countDownTimer.start();

		this.clearNewPasswordButton = ((ImageView) layout
				.findViewById(resourceId("clear_new_password")));
		this.clearNewPasswordButton
				.setOnClickListener(new ClearNewPasswordListener(this));

		this.newPasswordInput = ((EditText) layout
				.findViewById(resourceId("new_password_input")));
		this.newPasswordInput.addTextChangedListener(new NewPasswordTextWatcher(this));

		layout.findViewById(resourceId("btn_reset_password"))
				.setOnClickListener(new ResetPasswordClickListener(this));

		setContentView(layout);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acting only when the repeat count is 0 means holding back opens just one phone dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Cancelling before dismissing keeps the timer from ticking on after the screen is
			// gone.
			this.countDownTimer.cancel();
			dismiss();
			new FindPasswordByPhoneDialog(getContext(), this.account).show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private int resourceId(String name) {
		return ResourceUtils.getId(getContext(), name);
	}

	ImageView clearNewPasswordButton;
	Button verifyButton;

	String account;
	EditText codeInput;

	EditText newPasswordInput;
	ResendCodeTimer countDownTimer;

	Context context;
	/**
	 * Seconds. The constructor sets it, and SendCodeCallback overwrites it with the server's time.
	 */
	int countdown;
	/**
	 * Created with the dialog. The reset and send-code callbacks post their result codes here.
	 */
	Handler handler = new DialogHandler(this);
	ImageView clearCodeButton;
	TextView invalidNewPasswordText;
}
