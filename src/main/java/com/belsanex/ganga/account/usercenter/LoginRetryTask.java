package com.belsanex.ganga.account.usercenter;

/**
 * Login types 3 and 4: the channel knows the account, so it logs in with the account server.
 */
final class LoginRetryTask implements Runnable {

    private final LoginTypeCallback callback;
    private final String userName;
    private final String password;

    LoginRetryTask(LoginTypeCallback callback, String userName, String password) {
        this.callback = callback;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public final void run() {
        callback.owner.performLogin(userName, password);
    }
}
