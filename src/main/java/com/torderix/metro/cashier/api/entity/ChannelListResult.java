/*
 * Splits the channel query's payload into bound cards and other channels; either list stays null
 * if never filled.
 */
package com.torderix.metro.cashier.api.entity;

import java.util.List;

/**
 * 订单可用的支付方式：已绑定的卡与其他渠道
 */
public class ChannelListResult {
    private List<BindCardInfo> bindCardList;
    private List<ChannelInfo> channelList;

    public List<BindCardInfo> getBindCardList() {
        return bindCardList;
    }

    public List<ChannelInfo> getChannelList() {
        return channelList;
    }
}
