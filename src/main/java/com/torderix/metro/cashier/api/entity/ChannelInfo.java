/*
 * Describes one pay channel from the channel query, with getters only and no setters, so instances
 * are filled from outside the class.
 */
package com.torderix.metro.cashier.api.entity;

/**
 * 支付渠道（余额、第三方等）
 */
public class ChannelInfo {
    private int payChannel;
    private String payChannelSub;
    private String balance;
    /**
     * Boolean fields stay false unless a value is filled in.
     */
    private boolean canPay;
    private boolean smsAuth;
    private String discountDesc;
    private String logoUrl;
    private String name;
    private String notSupportDesc;

    public int getPayChannel() {
        return payChannel;
    }

    public String getPayChannelSub() {
        return payChannelSub;
    }

    public String getBalance() {
        return balance;
    }

    public boolean getCanPay() {
        return canPay;
    }

    /**
     * Reads smsAuth under a different name; true means an SMS code is needed before paying.
     */
    public boolean needSendSMSCode() {
        return smsAuth;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getNotSupportDesc() {
        return notSupportDesc;
    }

}
