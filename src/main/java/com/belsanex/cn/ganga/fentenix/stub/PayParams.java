package com.belsanex.cn.ganga.fentenix.stub;

/**
 * What the pay SDK is handed for one order: its transData.
 */
final class PayParams {

    String transData;

}
