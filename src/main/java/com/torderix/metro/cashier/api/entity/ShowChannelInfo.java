/*
 * Flattens a channel and, for card entries, its bound card fields into one mutable row for the
 * cashier list, with a setter for every field. ChannelListAdapter reads its name, logo, canPay and
 * the two description texts, and PayUtil reads payChannel.
 */
package com.torderix.metro.cashier.api.entity;

/**
 * 收银台展示的支付方式（绑卡与渠道合并后）
 */
public class ShowChannelInfo {
    /**
     * The int PayUtil passes to BwtPayManager.startPay; a null channel there sends 0 instead.
     */
    private int payChannel;
    private String payChannelSub;
    private String balance;
    /**
     * Card fields stay null until their setters run.
     */
    private String bindCardId;
    private String cardNo;
    private String cardType;
    /**
     * canPay decides both the row's opacity and which description ChannelListAdapter shows.
     */
    private boolean canPay;
    private String discountDesc;
    private String logoUrl;
    private String name;
    private String notSupportDesc;

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannelSub() {
        return payChannelSub;
    }

    public void setPayChannelSub(String payChannelSub) {
        this.payChannelSub = payChannelSub;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBindCardId() {
        return bindCardId;
    }

    public void setBindCardId(String bindCardId) {
        this.bindCardId = bindCardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public boolean getCanPay() {
        return canPay;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotSupportDesc() {
        return notSupportDesc;
    }

    public void setNotSupportDesc(String notSupportDesc) {
        this.notSupportDesc = notSupportDesc;
    }

    /**
     * Defaults to false, so an entry never given setAuthType reports that no SMS code is needed.
     */
    private boolean authType;

    /** true when the channel needs an SMS code before paying */
    public void setAuthType(boolean authType) {
        this.authType = authType;
    }

    /**
     * Same meaning as ChannelInfo.needSendSMSCode, but backed by authType here.
     */
    public boolean needSendSMSCode() {
        return authType;
    }

}
