/*
 * Plain holder for a ride card's id, name, description and service scope; each field is read and
 * written through its own getter and setter with no checks, so any of them stays null until
 * something sets it.
 */
package com.torderix.biz.ridecodesdk.entity;

/**
 * 乘车卡信息（易行 SDK 城市的第一项服务）
 */
public class CardEntity {
    private String cardId;
    private String cardName;
    private String cardDesc;
    private String serviceScope;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getServiceScope() {
        return serviceScope;
    }

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }
}
