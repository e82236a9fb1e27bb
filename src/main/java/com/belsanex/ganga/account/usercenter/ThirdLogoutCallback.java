package com.belsanex.ganga.account.usercenter;

import com.belsanex.cn.third.user.ThirdUserListener;
import com.belsanex.ganga.usercenter.SFUserCenter;

/**
 * The channel's answer to a logout of login type 8: once signed out (7), the user is logged out
 * here too and the game hears 7, as from any logout.
 */
public final class ThirdLogoutCallback implements ThirdUserListener {

	@Override
	public final void onCallBack(int code, String msg) {
		if (code != 7) {
			return;
		}
		SdkHelper.setLoggedIn(false);
		SFUserCenter.instance().getListener().onCallBack(7, null);
	}
}
