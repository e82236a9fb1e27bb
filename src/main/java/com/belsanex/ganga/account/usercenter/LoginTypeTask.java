package com.belsanex.ganga.account.usercenter;

/**
 * Login types 5 and 6: the channel user that checked out becomes the signed-in user.
 */
final class LoginTypeTask implements Runnable {

    private final LoginTypeCallback callback;
    private final String userData;

    LoginTypeTask(LoginTypeCallback callback, String userData) {
        this.callback = callback;
        this.userData = userData;
    }

    @Override
    public final void run() {
        callback.owner.thirdLogin(userData);
    }
}
