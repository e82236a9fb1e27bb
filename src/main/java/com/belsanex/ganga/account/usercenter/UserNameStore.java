package com.belsanex.ganga.account.usercenter;

import android.content.Context;

/**
 * Keeps the last signed-in user name in the SDK's preferences.
 */
final class UserNameStore {

	static void saveUserName(Context context, String userName) {
		context.getSharedPreferences("belsanex_users", Context.MODE_PRIVATE).edit().putString("username", userName)
				.apply();
	}
}
