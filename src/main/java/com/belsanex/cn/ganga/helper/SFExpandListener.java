package com.belsanex.cn.ganga.helper;

/**
 * Gets the answer of an extended call such as the anti-addiction query: what was asked, and the
 * answer's text.
 */
public interface SFExpandListener {

    void onResponse(String tag, String value);
}
