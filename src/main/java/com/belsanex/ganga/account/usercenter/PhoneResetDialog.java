/*
 * Sends the account, the texted code and a typed new password as one reset call, then acts on the
 * decoded status. A wrong code keeps the dialog open with a hint. Any other outcome, like the back
 * key, closes it and reopens AccountHintDialog with the same account. The text watcher and the
 * reset button listener are both given this dialog.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

/**
 * 手机找回密码：设置新密码. The reset carries the account, the code texted to the bound phone and the
 * new password; once done, or on the back key, the login dialog opens with the account.
 */
public final class PhoneResetDialog extends Dialog {

	EditText passwordInput;
	TextView errorHint;
	ImageView clearButton;
	private final String account;
	private final String code;

	public PhoneResetDialog(Context context, String account, String code) {
		super(context, ResourceUtils.getStyleId(context, "sf_dialog_style"));
		// Neither outside touches nor the default back handling cancel the dialog; back is caught
		// in onKeyDown so that it can reopen the account hint.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.account = account;
		this.code = code;
		// requestFeature must run before any content is set, and setContentView only happens later
		// in onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(getContext(), ResourceUtils.getLayoutId(getContext(), "belsanex_phone_reset_password"),
				null);
		setContentView(root);
		errorHint = (TextView) ResourceUtils.findView(getContext(), root, "error_hint");
		clearButton = (ImageView) ResourceUtils.findView(getContext(), root, "clear_password");
		passwordInput = (EditText) ResourceUtils.findView(getContext(), root, "password_input");
		passwordInput.addTextChangedListener(new PhoneResetTextWatcher(this));
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordInput.setText("");
			}
		});
		ResourceUtils.findView(getContext(), root, "btn_reset_pwd").setOnClickListener(new PhoneResetClickListener(this));
	}

	/** Status 0 reset, 2 wrong code (shown here); anything else closes with a toast. */
	final void submitRequest(final String password) {
		new NetworkRequest().send(getContext(), 5, new CommandRequest(ApiConstants.RESET_PASSWORD_CMD, account, code, password),
				ApiConstants.RESET_PASSWORD_CMD, ApiConstants.RESET_PASSWORD, new BinaryResponseCallback() {
					@Override
					public void response(boolean ok, ServerResponse response, String error) {
						// Stays null when the call failed, the reply did not parse, or it had no
						// reset chunk; each of these is then handled like a failed reset.
						PasswordResetResponse reset = null;
						if (ok) {
							PacketParser parser = new PacketParser();
							parser.registerHandler(ApiConstants.RESET_PASSWORD, new PasswordResetPacketHandler());
							try {
								reset = (PasswordResetResponse) parser.parse(response.reader.bytes)
										.getChunk(ApiConstants.RESET_PASSWORD);
							} catch (ProtocolException e) {
								Logger.log(e);
							}
						}
						// Only status 2 keeps the dialog open: the hint shows the wrong-code text
						// and the method returns before dismissing.
						if (reset != null && reset.status == 2) {
							errorHint.setText(ResourceUtils.getString(getContext(), "sf_verify_code_error"));
							errorHint.setVisibility(View.VISIBLE);
							return;
						}
						dismiss();
						if (reset != null && reset.status == 0) {
							// The stored password changes only on status 0.
							UserInfo.setPassword(password);
						}
						// Example: status 1 gives the fail toast; a failed call with error
						// "networkerror" gives the network toast; status 0 gives the success
						// toast.
						Toast.makeText(getContext(), ResourceUtils.getString(getContext(), reset != null && reset.status == 0
								? "sf_reset_password_success" : "networkerror".equals(error) ? "sf_network_error"
								: "sf_reset_password_fail"), Toast.LENGTH_LONG).show();
						new AccountHintDialog(getContext(), account).show();
					}
				});
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acting only at repeat count 0 means a held back key opens one hint dialog, not one per
		// repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dismiss();
			new AccountHintDialog(getContext(), account).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
