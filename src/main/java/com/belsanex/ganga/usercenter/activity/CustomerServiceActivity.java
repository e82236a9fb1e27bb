/*
 * Shows customer service contact details. onCreate sends one request for three contact values. The
 * reply callback stores them in static fields and posts a message to mHandler, which builds the
 * text rows in initLayout whatever the message kind is. A row appears only for a non-empty value,
 * and when all three are empty two default rows from string resources are shown instead.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsanex.ganga.account.usercenter.ApiConstants;
import com.belsanex.ganga.account.usercenter.Logger;
import com.belsanex.ganga.account.usercenter.NetworkRequest;
import com.belsanex.ganga.account.usercenter.RequestCallback;
import com.belsanex.ganga.account.usercenter.RequestPacket;
import com.belsanex.ganga.account.usercenter.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceActivity extends Activity {

    /**
     * Message kinds for mHandler; handleMessage treats these and the 0 sent on success alike, so
     * the kind changes nothing in what is shown.
     */
    private static final int GET_GAME_INFO_ERROR = 1;
    private static final int NETWORK_ERROR = 2;

    /**
     * Static, so the values outlive an instance: a later failed request leaves an earlier
     * success's values in place, and initLayout shows them. Each starts as an empty string, so the
     * isEmpty checks in initLayout never meet null.
     */
    static String phone = "";
    static String qq = "";
    static String email = "";

    /**
     * Created during field initialisation, so it handles messages on the thread that builds the
     * activity; this lets the reply callback hand the layout work over to it.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_GAME_INFO_ERROR:
                case NETWORK_ERROR:
                default:
                    initLayout();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "belsanex_customer_service"));

        getGameServiceInfo();

        ImageView backImageView = (ImageView) findViewById(getResourceId("btn_back"));
        backImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected int getResourceId(String name) {
        return ResourceUtils.getId(this, name);
    }

    private void getGameServiceInfo() {
        RequestPacket packet = new RequestPacket();
        packet.setParams("", 2);
        new NetworkRequest().send(this, 1, packet,
                ApiConstants.GAME_SERVICE_METHOD, ApiConstants.GAME_SERVICE_URL,
                new RequestCallback() {
                    @Override
                    public void onResult(int code, String ret) {
                        try {
                            Logger.log("GetGameServiceInfo onResult code " + code);
                            JSONObject jsObj = new JSONObject(ret);
                            if (code == 0) {
                                Logger.log("GetGameServiceInfo #response:" + ret);

                                // optString yields an empty string for a missing key, so an absent
                                // value counts as empty in initLayout.
                                phone = jsObj.optString(ApiConstants.PARAM_PHONE);
                                qq = jsObj.optString(ApiConstants.PARAM_QQ);
                                email = jsObj.optString(ApiConstants.PARAM_EMAIL);

                                // A success reply with none of the three keys is sent as
                                // NETWORK_ERROR; all three fields were just set to empty, so
                                // initLayout then shows the defaults.
                                if (!jsObj.has(ApiConstants.PARAM_PHONE) && !jsObj.has(ApiConstants.PARAM_QQ) && !jsObj.has(ApiConstants.PARAM_EMAIL)) {
                                    mHandler.sendEmptyMessage(NETWORK_ERROR);
                                    return;
                                }
                                mHandler.sendEmptyMessage(0);
                            } else {
                                mHandler.sendEmptyMessage(GET_GAME_INFO_ERROR);
                            }
                        } catch (JSONException e) {
                            // On a reply that can't be parsed, the fields keep whatever they held
                            // before, and the layout is still built.
                            mHandler.sendEmptyMessage(NETWORK_ERROR);
                        }
                    }
                });
    }

    /**
     * Appends rows to game_service_bar without removing any, so each call adds a new set.
     */
    final void initLayout() {
        LinearLayout gameServiceLayout = (LinearLayout) findViewById(getResourceId("game_service_bar"));

        if (!phone.isEmpty()) {
            TextView phoneTextView = new TextView(this);
            phoneTextView.setText(ResourceUtils.getString(this, "sf_game_phone") + phone);
            phoneTextView.setTextColor(Color.BLACK);
            phoneTextView.setTextSize(16);
            phoneTextView.setPadding(10, 10, 10, 10);
            gameServiceLayout.addView(phoneTextView);
        }

        if (!qq.isEmpty()) {
            TextView qqTextView = new TextView(this);
            qqTextView.setText(ResourceUtils.getString(this, "sf_game_qq") + qq);
            qqTextView.setTextColor(Color.BLACK);
            qqTextView.setTextSize(16);
            qqTextView.setPadding(10, 0, 10, 10);
            gameServiceLayout.addView(qqTextView);
        }

        if (!email.isEmpty()) {
            TextView emailTextView = new TextView(this);
            emailTextView.setText(ResourceUtils.getString(this, "sf_email") + email);
            emailTextView.setTextColor(Color.BLACK);
            emailTextView.setTextSize(16);
            emailTextView.setPadding(10, 0, 10, 10);
            gameServiceLayout.addView(emailTextView);
        }

        // Fallback when no value is known, for example when all three keys were missing: a default
        // service text row and a service time row.
        if (phone.isEmpty() && qq.isEmpty() && email.isEmpty()) {
            TextView defauleTextView = new TextView(this);
            defauleTextView.setText(ResourceUtils.getString(this, "sf_customer_service_phone"));
            defauleTextView.setTextColor(Color.BLACK);
            defauleTextView.setTextSize(16);
            defauleTextView.setPadding(10, 10, 10, 10);
            gameServiceLayout.addView(defauleTextView);

            TextView defaulTime = new TextView(this);
            defaulTime.setText(ResourceUtils.getString(this, "sf_customer_service_time"));
            defaulTime.setTextColor(Color.BLACK);
            defaulTime.setTextSize(16);
            defaulTime.setPadding(10, 10, 10, 10);
            gameServiceLayout.addView(defaulTime);
        }
    }
}
