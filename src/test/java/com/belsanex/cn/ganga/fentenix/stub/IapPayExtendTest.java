/*
 * Checks how PayResultHandler, through IapPayExtend, reports a pay answer to the game's pay
 * listener. The answer has code 0 and an empty sign.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A paid answer without a sign, which the billing stand-in never gives (it signs every paid
 * answer); the other pay answers are tested from Lua in AppActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class IapPayExtendTest {

    @Test
    public void paidWithoutSignFails() {
        // Each listener call is recorded with its outcome, so the test sees both which callback
        // ran and how often.
        final List<String> results = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayExtendInfo info = new PayExtendInfo();
        info.payCallback = new SFOnlinePayResultListener() {
            @Override
            public void onOderNo(String orderNo) {
            }

            @Override
            public void onSuccess(String msg) {
                results.add("success " + msg);
            }

            @Override
            public void onFailed(String msg) {
                results.add("failed " + msg);
            }
        };
        // Code 0 means paid, but the sign value is empty and the info null, so the handler must
        // report failure.
        new PayResultHandler(new IapPayExtend(activity, info)).onPayResult(0, "", null);
        // Exactly one entry is expected: a single failure with this message and no success call.
        assertEquals(Arrays.asList("failed pay success, no sign"), results);
    }
}
