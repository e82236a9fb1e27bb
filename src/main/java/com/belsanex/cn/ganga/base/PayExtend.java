package com.belsanex.cn.ganga.base;

import android.content.Context;

/**
 * A pay extension: takes one order (a PayExtendInfo) and reports its outcome through the order's
 * payCallback.
 */
public abstract class PayExtend {

    public abstract void payExtend(Context context, PayInfo info);

}
