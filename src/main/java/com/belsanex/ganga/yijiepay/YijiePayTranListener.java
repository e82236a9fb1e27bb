package com.belsanex.ganga.yijiepay;

/**
 * State of a pay center call: 11 carries one recharge record as JSON; any other state
 * carries a message.
 */
public interface YijiePayTranListener {
	void payTranStateChanged(int state, String msg);
}
