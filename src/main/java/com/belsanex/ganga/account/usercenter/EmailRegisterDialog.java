/*
 * Registration dialog for an email account and password. onCreate inflates the layout by resource
 * name and hands the dialog to the watchers and listeners, which read and write its
 * package-private view fields. RegisterClickListener sends the request, and RegisterCallback fills
 * UserInfo, dismisses the dialog and posts a code to handler. notifyLoginSuccess turns the stored
 * UserInfo into a JSON report for the user center listener. The back key closes the dialog and
 * reopens AccountHintDialog for the same account.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmailRegisterDialog extends Dialog {
	/**
	 * account is cast to String, so an argument of any other type throws ClassCastException here.
	 * The no-title feature is requested before onCreate sets the content view, as Window requires.
	 */
	public EmailRegisterDialog(Context context, Object account) {
		super(context,  ResourceUtils.getStyleId(context, "sf_dialog_style"));
		
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		
		this.context = context;
		this.account = (String) account;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Reads UserInfo, so it reports the right values only after RegisterCallback has stored the
	 * reply. A JSONException is only printed, and the listener is still called with whatever keys
	 * were put before it.
	 */
	protected final void notifyLoginSuccess() {
		SdkInitializer.setAutoLogin(context, false);
		UserNameStore.saveUserName(context, UserInfo.getUserName());

		SdkHelper.setLoggedIn(true);

		JSONObject data = new JSONObject();
		try {
			data.put(SFUserCenter.USER_ID, UserInfo.getUserId());
			data.put(SFUserCenter.USER_NAME, UserInfo.getUserName());
			data.put(SFUserCenter.SESSION_ID, UserInfo.getSessionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SFUserCenter.instance().getListener()
				.onCallBack(2, data.toString());
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every layout and view id is looked up by name at runtime through ResourceUtils, so the
		// layout must keep these names.
		View layout = View.inflate(getContext(), ResourceUtils.getLayoutId(getContext(), "belsanex_email_register"), null);

		layout.findViewById(resourceId("btn_back"))
				.setOnClickListener(new BackClickListener(this));

		layout.findViewById(resourceId("btn_reigster_immediately"))
				.setOnClickListener(new RegisterClickListener(this));

		invalidUsernameText = (TextView) layout
				.findViewById(resourceId("invalid_username"));

		clearEmailButton = (ImageView) layout
				.findViewById(resourceId("clear_email"));
		clearEmailButton.setOnClickListener(new ClearEmailListener(this));

		emailInput = (EditText) layout.findViewById(resourceId("email_input"));
		emailInput.addTextChangedListener(new EmailTextWatcher(this));

		invalidPasswordText = (TextView) layout
				.findViewById(resourceId("invalid_passwd"));

		clearPasswordButton = (ImageView) layout
				.findViewById(resourceId("clear_password"));
		clearPasswordButton.setOnClickListener(new ClearPasswordListener(this));

		passwordInput = (EditText) layout
				.findViewById(resourceId("password_input"));

		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

		showPasswordCheckBox = (CheckBox) layout
				.findViewById(resourceId("cb_display_passwd"));
		showPasswordCheckBox
				.setOnCheckedChangeListener(new ShowPasswordListener(this));

		setContentView(layout);
	}

	@Override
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

	/**
	 * These package-private view fields are filled in onCreate and shared with the watchers,
	 * listeners and callback, so none of those may run before onCreate.
	 */
	ImageView clearPasswordButton;

	private CheckBox showPasswordCheckBox;
	Context context;
	/**
	 * Built together with the dialog. RegisterCallback posts its result codes here.
	 */
	Handler handler = new EmailRegisterHandler(this);
	EditText passwordInput;
	ImageView clearEmailButton;
	TextView invalidPasswordText;
	TextView invalidUsernameText;
	String account;
	EditText emailInput;
}
