package com.belsanex.ganga.account.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * 注销: what 1 (the session was live) and 2 (it had expired already) both end the session here and
 * tell the game 7; 3 (network error) keeps it.
 */
final class SessionResultHandler extends Handler {

	private SessionChecker checker;

	SessionResultHandler(SessionChecker checker) {
		this.checker = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			Toast.makeText(checker.activity, ResourceUtils.getString(checker.activity, "sf_network_error"),
					Toast.LENGTH_LONG).show();
			return;
		}
		SFUserCenter.instance().hideFloatView(checker.activity);
		UserInfo.setSessionId("");
		SdkHelper.setLoggedIn(false);
		SFUserCenter.instance().getListener().onCallBack(7, "");
	}
}
