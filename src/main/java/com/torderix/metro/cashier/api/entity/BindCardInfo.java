package com.torderix.metro.cashier.api.entity;

/**
 * 已绑定的银行卡渠道
 */
public class BindCardInfo {
    private int payChannel;
    private String bindCardId;
    private String cardNo;
    private String cardType;
    private boolean canPay;
    private boolean smsAuth;
    private String discountDesc;
    private String logoUrl;
    private String name;
    private String notSupportDesc;

    public int getPayChannel() {
        return payChannel;
    }

    public String getBindCardId() {
        return bindCardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public boolean getCanPay() {
        return canPay;
    }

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
