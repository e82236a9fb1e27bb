package com.belsanex.ganga.account.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import org.apache.http.ProtocolException;

/**
 * 手机找回密码: the account is bound to a phone, which the server texts a code to when this opens.
 * The code entered here goes on to PhoneResetDialog with the new password. Back returns to
 * AccountHintDialog with the account.
 */
public final class FindPasswordByPhoneDialog extends Dialog {

	String account;
	EditText codeInput;

	public FindPasswordByPhoneDialog(Context context, Object account) {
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
		ResourceUtils.findView(getContext(), root, "btn_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		ResourceUtils.findView(getContext(), root, "btn_next").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				new PhoneResetDialog(getContext(), account, codeInput.getText().toString()).show();
			}
		});
		// The code goes to the bound phone as the email route's goes to the email; a failure shows as there.
		new NetworkRequest().send(getContext(), 5, new CommandRequest(ApiConstants.SEND_CODE_CMD, account, 4),
				ApiConstants.SEND_CODE_CMD, ApiConstants.SEND_CODE, new BinaryResponseCallback() {
					@Override
					public void response(boolean ok, ServerResponse response, String error) {
						CodeResponse code = null;
						if (ok) {
							PacketParser parser = new PacketParser();
							parser.registerHandler(ApiConstants.SEND_CODE, new CodePacketHandler());
							try {
								code = (CodeResponse) parser.parse(response.reader.bytes)
										.getChunk(ApiConstants.SEND_CODE);
							} catch (ProtocolException e) {
								Logger.log(e);
							}
						}
						if (code == null || code.result != 0) {
							Toast.makeText(getContext(), ResourceUtils.getString(getContext(), "networkerror".equals(error)
									? "sf_network_error" : "sf_account_verify_error"), Toast.LENGTH_LONG).show();
						}
					}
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
