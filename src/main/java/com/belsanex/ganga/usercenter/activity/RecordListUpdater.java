/*
 * Applies one recharge record callback on the UI thread. Status 11 carries one JSON record, which
 * becomes a row map appended to the owner's list; the adapter is then rebuilt over the whole list.
 * Any other status shows info as a toast.
 */
package com.belsanex.ganga.usercenter.activity;

import android.text.format.DateFormat;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belsanex.ganga.account.usercenter.ResourceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RecordListUpdater implements Runnable {
	final RechargeRecordActivity owner;
	private final int result;
	private final String info;

	RecordListUpdater(final RechargeRecordActivity activity, final int result, final String info) {
		this.owner = activity;
		this.result = result;
		this.info = info;
	}

	@Override
	public void run() {
		if (this.result == 11) {
			try {
				final JSONObject jsonObject = new JSONObject(this.info);
				final HashMap<String, Object> hashMap = new HashMap<String, Object>();
				// createtime is read as a string of epoch milliseconds and formatted; if the key
				// is missing, the row's time cell stays unset.
				if (jsonObject.has("createtime")) {
					hashMap.put("createtime", DateFormat.format("yyyy-MM-dd HH:mm:ss",
							Long.parseLong(jsonObject.getString("createtime"))));
				}
				if (jsonObject.has("amount")) {
					// amount is in hundredths, so "1250" becomes 12.5 followed by the unit suffix.
					hashMap.put("amount", Integer.parseInt(jsonObject.getString("amount")) / 100.0f + "元");
				}
				if (jsonObject.has("trade")) {
					hashMap.put("trade", jsonObject.getString("trade"));
				}
				if (jsonObject.has("paytype")) {
					// paytype is 1-based: a paytype of 1 selects the first label of paytypeMap.
					hashMap.put("paytype", this.owner.paytypeMap[jsonObject.getInt("paytype") - 1]);
				}
				this.owner.list.add(hashMap);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			// The four keys map in order onto the four view ids of belsanex_recharge_item.
			this.owner.rechargeList
					.setAdapter(new SimpleAdapter(this.owner, this.owner.list,
							ResourceUtils.getLayoutId(this.owner, "belsanex_recharge_item"),
							new String[] { "createtime", "trade", "amount", "paytype" }, new int[] {
									this.owner.getResourceId("createtime"),
									this.owner.getResourceId("trade"),
									this.owner.getResourceId("amount"),
									this.owner.getResourceId("paytype") }));
			return;
		}
		Toast.makeText(this.owner.getApplicationContext(), this.info, Toast.LENGTH_LONG).show();
	}
}
