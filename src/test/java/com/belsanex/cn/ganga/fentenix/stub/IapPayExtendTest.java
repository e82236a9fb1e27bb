package com.belsanex.cn.ganga.fentenix.stub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.fentenix.config.IapPayConfig;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.fentenix.sdk.main.FenteNix;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** payExtend then pay through the billing stand-in, and the signature check of its answer. */
@RunWith(RobolectricTestRunner.class)
public class IapPayExtendTest {

    private final List<String> results = new ArrayList<>();
    private KeyPair keys;
    private IapPayExtend extend;

    @Before
    public void setUp() throws Exception {
        keys = newKeyPair();
        IapPayConfig.getInstance().setPublicKey(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
    }

    @After
    public void tearDown() {
        FenteNix.answerPaid(null);
    }

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private void pay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayExtendInfo info = new PayExtendInfo();
        info.itemCode = "7";
        info.price = 600;
        info.productName = "60 金币 & gems";
        info.count = 1;
        info.productDesc = "gold=60";
        info.callBackInfo = "";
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
        extend = new IapPayExtend(activity, info);
        extend.payExtend(activity, info);
    }

    // The stand-in's default answer is a failure code: its resultInfo reaches onFailed.
    @Test
    public void unpaidByDefaultFails() {
        pay();
        assertEquals(Arrays.asList("failed pay faile：unpaid"), results);
    }

    @Test
    public void paidWithGoodSignSucceeds() {
        FenteNix.answerPaid(keys.getPrivate());
        pay();
        assertEquals(Arrays.asList("success pay success"), results);
    }

    @Test
    public void badSignOrNoSignFails() throws Exception {
        FenteNix.answerPaid(newKeyPair().getPrivate());
        pay();
        new PayResultHandler(extend).onPayResult(0, "", null);
        assertEquals(Arrays.asList("failed pay success, sign error", "failed pay success, no sign"), results);
    }

}
