package com.belsanex.ganga.account.usercenter;

/**
 * Registered with SFUserCenter.addUserStateChangeListner to hear of changes to the user's state.
 */
public interface UserStateListener {
}
