package com.belsanex.ganga.account.usercenter;

/**
 * One round of the phone registration poll: asks whether the texted codes made an account. Runs on
 * BackgroundLooper; the reply reaches CheckPhoneRegResponse on the main thread.
 */
final class CheckRegRetryTask implements Runnable {

    private final CheckPhoneRegResponse response;

    CheckRegRetryTask(CheckPhoneRegResponse response) {
        this.response = response;
    }

    @Override
    public final void run() {
        RequestPacket packet = new RequestPacket();
        packet.writeString(response.owner.verifyCodes, 2);
        new NetworkRequest().send(AccountHintDialog.hostContext, 5, packet, ApiConstants.CHECK_PHONE_REG_CMD,
                ApiConstants.CHECK_PHONE_REG, response);
    }
}
