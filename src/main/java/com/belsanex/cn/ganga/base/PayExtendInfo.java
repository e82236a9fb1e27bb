package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/**
 * An order for a pay extension: the pay SDK's item code and the callback that gets the outcome.
 */
public class PayExtendInfo extends PayInfo {

    public String itemCode;
    public SFOnlinePayResultListener payCallback;

}
