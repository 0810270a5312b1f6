/*
 * Adds a bound card's id, number and type to the channel fields it inherits; nothing in the class
 * sets them.
 */
package com.torderix.metro.cashier.api.entity;

/**
 * 已绑定的银行卡渠道
 */
public class BindCardInfo extends ChannelInfo {
    private String bindCardId;
    private String cardNo;
    private String cardType;

    public String getBindCardId() {
        return bindCardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

}
