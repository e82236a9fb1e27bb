/*
 * Lists the current user's recharge records. onCreate inflates the layout, wires the back button
 * and asks YijiePayCenter for the records of UserInfo.getUserId(). Each status callback is moved
 * onto the UI thread as a RecordListUpdater, which reads paytypeMap, adds to list and resets the
 * adapter on rechargeList.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijiepay.YijiePayCenter;
import com.belsanex.ganga.yijiepay.YijiePayTranListener;
import com.belsanex.ganga.account.usercenter.ResourceUtils;

import java.util.ArrayList;

public class RechargeRecordActivity extends Activity {

	ListView rechargeList;
	TextView emptyTip;
	/**
	 * Labels for paytype values 1 to 5; RecordListUpdater looks them up at index paytype minus
	 * one.
	 */
	final String[] paytypeMap = {"支付宝网页版", "微信", "易宝", "支付宝钱宝", "银联"};
	/**
	 * Row maps shared with RecordListUpdater; each record callback appends one and rebinds the
	 * adapter, so rows build up while the activity lives.
	 */
	ArrayList list = new ArrayList();
	
	protected int getResourceId(String name) {
        return ResourceUtils.getId(this, name);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View mView = View.inflate(this, ResourceUtils.getLayoutId(this,
				"belsanex_recharge_record"), null);
		setContentView(mView);

		View mBackButton = ResourceUtils.findView(this, mView,
				"btn_back");
		mBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rechargeList = (ListView)ResourceUtils.findView(this, mView,
				"recharge_list");
		emptyTip = (TextView)ResourceUtils.findView(this, mView,
				"empty_tip");
		getRechargeRecord();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	private void getRechargeRecord() {
		YijiePayCenter.getRechargeRecord(this, "" + UserInfo.getUserId(), 0, new YijiePayTranListener() {
			
			@Override
			public void payTranStateChanged(int status, String msg) {
				// The callback's thread isn't fixed here, so the update goes through runOnUiThread
				// before any view is touched.
				runOnUiThread(new RecordListUpdater(RechargeRecordActivity.this, status, msg));
			}
		});
	}
}
