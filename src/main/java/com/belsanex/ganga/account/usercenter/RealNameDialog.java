/*
 * Checks that both name and id number are filled in, writes them into a binary request and posts
 * it. The JSON answer either closes the dialog with a toast or puts the server's error text in the
 * hint.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name registration: the user's name and id number go to the server. Success closes the
 * dialog with a toast; a refusal shows the server's error in the dialog.
 */
public final class RealNameDialog extends Dialog {

	EditText nameInput;
	EditText idInput;
	TextView errorHint;

	public RealNameDialog(Activity activity) {
		super(activity, ResourceUtils.getStyleId(activity, "sf_dialog_style"));
		// Kept as owner so that submit can pass getOwnerActivity to the request.
		setOwnerActivity(activity);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(getContext(), ResourceUtils.getLayoutId(getContext(), "belsanex_real_name"), null);
		setContentView(root);
		nameInput = (EditText) ResourceUtils.findView(getContext(), root, "real_name_input");
		idInput = (EditText) ResourceUtils.findView(getContext(), root, "id_number_input");
		errorHint = (TextView) ResourceUtils.findView(getContext(), root, "error_hint");
		ResourceUtils.findView(getContext(), root, "btn_submit").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	final void submit() {
		// Trimmed first, so input of only spaces counts as empty and the sent values carry no
		// surrounding spaces.
		String name = nameInput.getText().toString().trim();
		String id = idInput.getText().toString().trim();
		if (name.isEmpty() || id.isEmpty()) {
			errorHint.setText(ResourceUtils.getString(getContext(), "sf_realname_empty"));
			return;
		}
		RequestPacket packet = new RequestPacket();
		// The order of these writes is the field order in the packet: name, then id.
		packet.writeString(name, 2);
		packet.writeString(id, 2);
		new NetworkRequest().send(getOwnerActivity(), 2, packet, ApiConstants.REAL_NAME_METHOD,
				ApiConstants.REAL_NAME_URL, new RequestCallback() {
					@Override
					public void onResult(int code, String json) {
						if (code == 0) {
							Toast.makeText(getContext(), ResourceUtils.getString(getContext(), "sf_realname_success"),
									Toast.LENGTH_LONG).show();
							dismiss();
							return;
						}
						try {
							// A JSON reply without the error field shows an empty hint, since
							// optString returns "".
							errorHint.setText(new JSONObject(json).optString(ApiConstants.PARAM_ERROR));
						} catch (JSONException e) {
							// When the reply is not JSON, its raw text is shown instead.
							errorHint.setText(json);
						}
					}
				});
	}
}
