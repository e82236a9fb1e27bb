package com.belsanex.cn.ganga.helper;

/**
 * Gets the answer to SFOnlineHelper.exit: the channel's own exit result, or that the channel has no
 * exit dialog and the game shows its own.
 */
public interface SFOnlineExitListener {

    void onSDKExit(boolean isExit);

    void onNoExiterProvide();

}
