package com.torderix.metro.authid.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One real-name verification channel (e.g. code "alipay", name "支付宝认证").
 */
public class ChannelListInfo {

    @SerializedName("channel_code")
    private String channelCode;

    @SerializedName("channel_name")
    private String channelName;

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelName() {
        return channelName;
    }
}
