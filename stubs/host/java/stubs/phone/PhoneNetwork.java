// Stand-in for the phone network: hands the SMS the app sent (recorded by Robolectric's
// SmsManager) to the account server's SMS inbox and reports it sent, as a network would.
package stubs.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import org.robolectric.shadows.ShadowSmsManager;

import stubs.server.AccountServer;

import static org.robolectric.Shadows.shadowOf;

public final class PhoneNetwork {
	private final AccountServer server;
	private final String ownNumber;

	/** ownNumber is the phone number of this device's SIM. */
	public PhoneNetwork(AccountServer server, String ownNumber) {
		this.server = server;
		this.ownNumber = ownNumber;
	}

	/**
	 * Delivers the last SMS sent: the server gets it, then the app gets its SMS_SENT broadcast with
	 * RESULT_OK. False when nothing was sent since the last delivery.
	 */
	public boolean deliver(Context context) {
		// With no active subscription, SmsSender sends through the default SIM.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams last = sms.getLastSentTextMessageParams();
		if (last == null)
			return false;
		sms.clearLastSentTextMessageParams();
		server.receiveSms(ownNumber, last.getDestinationAddress(), last.getText());
		if (last.getSentIntent() != null) {
			Intent sent = shadowOf(last.getSentIntent()).getSavedIntent();
			context.sendOrderedBroadcast(sent, null, null, null, Activity.RESULT_OK, null, null);
			last.getSentIntent().cancel(); // sent once, as a one-shot intent is
		}
		return true;
	}
}
