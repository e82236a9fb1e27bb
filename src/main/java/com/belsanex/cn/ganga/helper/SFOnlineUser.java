package com.belsanex.cn.ganga.helper;

/**
 * A logged-in user as the game sees it: the app (product code), the channel, the user id in the
 * channel and the session token.
 */
public final class SFOnlineUser {

    private final String productCode;
    private final String channelId;
    private final String channelUserId;
    private final String token;

    public SFOnlineUser(String productCode, String channelId, String channelUserId, String token) {
        this.productCode = productCode;
        this.channelId = channelId;
        this.channelUserId = channelUserId;
        this.token = token;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getToken() {
        return token;
    }

}
