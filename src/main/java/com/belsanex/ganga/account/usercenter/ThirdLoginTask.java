/*
 * When run, hands the channel's user data to the owner's thirdLogin; both are held until then.
 */
package com.belsanex.ganga.account.usercenter;

/**
 * 第三方登录成功：渠道用户成为当前用户
 */
final class ThirdLoginTask implements Runnable {

    private final ThirdPartyCallback callback;
    private final String userData;

    ThirdLoginTask(ThirdPartyCallback callback, String userData) {
        this.callback = callback;
        this.userData = userData;
    }

    @Override
    public final void run() {
        callback.owner.thirdLogin(userData);
    }
}
