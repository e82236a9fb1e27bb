package com.belsanex.ganga.yijiepay;

import android.app.Activity;

import com.belsanex.ganga.account.usercenter.ApiConstants;
import com.belsanex.ganga.account.usercenter.NetworkRequest;
import com.belsanex.ganga.account.usercenter.RequestCallback;
import com.belsanex.ganga.account.usercenter.RequestPacket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay center's queries to the account server.
 */
public final class YijiePayCenter {

	/**
	 * Asks for the user's recharge records (status 0: all) and hands each to the listener as state
	 * 11. A failure gives the server's result code and error.
	 */
	public static void getRechargeRecord(Activity activity, String userId, int status,
			final YijiePayTranListener listener) {
		RequestPacket packet = new RequestPacket();
		packet.writeString(userId, 2);
		packet.setType(status);
		new NetworkRequest().send(activity, 2, packet, ApiConstants.RECHARGE_RECORD_METHOD,
				ApiConstants.RECHARGE_RECORD_URL, new RequestCallback() {
					@Override
					public void onResult(int code, String json) {
						try {
							JSONObject reply = new JSONObject(json);
							if (code != 0) {
								listener.payTranStateChanged(code, reply.optString(ApiConstants.PARAM_ERROR));
								return;
							}
							JSONArray records = reply.getJSONArray(ApiConstants.PARAM_RECORDS);
							for (int i = 0; i < records.length(); i++)
								listener.payTranStateChanged(11,
										records.getJSONObject(i).toString());
						} catch (JSONException e) {
							listener.payTranStateChanged(-1, json);
						}
					}
				});
	}
}
