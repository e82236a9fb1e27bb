/*
 * Shows the bind-failure title from the JSON and, only when it names an SMS channel, a hint built
 * from the code and channel; OK just closes the dialog.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells why binding a phone failed. The JSON carries the title and, when the user can still bind
 * by texting the code by hand, the SMS number and code.
 */
public final class PhoneVerifyDialog extends Dialog {

	TextView titleView;
	TextView hintView;
	JSONObject info;

	public PhoneVerifyDialog(Activity activity, String json) {
		super(activity, ResourceUtils.getStyleId(activity, "sf_dialog_style"));
		// requestFeature must run before any content is set; onCreate sets the content later.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		try {
			info = new JSONObject(json);
		} catch (JSONException e) {
			// Malformed JSON falls back to an empty object, so onCreate shows an empty title and
			// hides the hint instead of failing.
			info = new JSONObject();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(getContext(), ResourceUtils.getLayoutId(getContext(), "belsanex_phone_verify"), null);
		setContentView(root);
		titleView = (TextView) ResourceUtils.findView(getContext(), root, "verify_title");
		titleView.setText(info.optString("title"));
		hintView = (TextView) ResourceUtils.findView(getContext(), root, "verify_hint");
		String channel = info.optString("smschannel");
		// optString gives "" for a missing key, so a JSON without "smschannel" hides the hint.
		if (channel.isEmpty()) {
			hintView.setVisibility(View.GONE);
		} else {
			// The format string receives the code first and the channel second.
			hintView.setText(String.format(ResourceUtils.getString(getContext(), "sf_phone_verify_hint"),
					info.optString("code"), channel));
		}
		ResourceUtils.findView(getContext(), root, "btn_ok").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
