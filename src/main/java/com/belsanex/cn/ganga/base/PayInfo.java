package com.belsanex.cn.ganga.base;

/**
 * One order as the game asks for it: price, product name, count, description and the game's own
 * callback info, handed back with the order.
 */
public class PayInfo {

    public int price;
    public String productName;
    public int count;
    public String productDesc;
    public String callBackInfo;
    public boolean isCharge;

}
