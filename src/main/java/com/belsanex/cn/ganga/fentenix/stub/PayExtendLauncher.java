package com.belsanex.cn.ganga.fentenix.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the pay SDK's transData for one order and hands it to the callback.
 */
final class PayExtendLauncher {

    /**
     * transData is a JSON object of the app, the item (waresId), the order's product, price and
     * count, the game's callback info and, when not null, the URL that the pay server notifies.
     */
    static void launch(Context context, PayInfo info, int waresId, PayExtendCallback callback, String notifyUrl) {
        PayParams params = new PayParams();
        try {
            JSONObject transData = new JSONObject();
            transData.put("appid", context.getPackageName());
            transData.put("waresid", waresId);
            transData.put("waresname", info.productName);
            transData.put("waresdesc", info.productDesc);
            transData.put("price", info.price);
            transData.put("quantity", info.count);
            transData.put("cpprivateinfo", info.callBackInfo);
            transData.put("notifyurl", notifyUrl);
            params.transData = transData.toString();
        } catch (JSONException e) {
            callback.notifyFailed("transdata error", e);
            return;
        }
        callback.pay(params);
    }

}
