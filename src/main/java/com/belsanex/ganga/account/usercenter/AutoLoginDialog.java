/*
 * Starts an auto login with the stored user id and session as soon as it is constructed, before it
 * is shown. While AutoLoginCallback waits on the reply, it displays the stored user name with a
 * logging-in text. Results come back to resultHandler, an AutoLoginHandler, and the change-account
 * button is the only control the layout wires up.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.info.UserInfo;

public final class AutoLoginDialog extends Dialog {

	boolean loginDone = false;

	/**
	 * Initialized at declaration, so it exists before the constructor sends the request and the
	 * callback can post to it.
	 */
	Handler resultHandler = new AutoLoginHandler(this);
	Context context;

	public AutoLoginDialog(Context context) {
		super(context, ResourceUtils.getStyleId(context, "sf_dialog_style"));
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.context = context;

		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 自动登录
		long userId = UserInfo.getUserId();
		String sessionId = UserInfo.getSessionId();

		loginDone = false;

		RequestPacket packet = new RequestPacket();
		// The user id is written into the body as a long, followed by the session id.
		packet.body.writeLong(userId);
		packet.writeString(sessionId, 2);

		new NetworkRequest().send(context, 5, packet, ApiConstants.AUTO_LOGIN_CMD, ApiConstants.AUTO_LOGIN, new AutoLoginCallback(
				this));
	}

	private int getResourceId(String name) {
		return ResourceUtils.getId(this.getContext(), name);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceStatus) {
		super.onCreate(savedInstanceStatus);
		View root = View.inflate(this.getContext(), ResourceUtils.getLayoutId(this.getContext(), "belsanex_auto_login"),
				null);
		this.setContentView(root);

		TextView userAccount = (TextView) root.findViewById(this.getResourceId("user_account"));
		// UserInfo is read once when the view is built. A later update by AutoLoginCallback does
		// not refresh this text.
		userAccount.setText(UserInfo.getUserName() + ResourceUtils.getString(context, "sf_logging"));

		Button changeAccount = (Button) root.findViewById(this.getResourceId("change_accout"));
		changeAccount.setOnClickListener(new ChangeAccountListener(this));

	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The first back press is consumed without closing, and cancel is off, so back never
		// dismisses this dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
