package com.torderix.yisdk.yientity;

/**
 * One ride-code service (card) of a Yi SDK city. openStatus "1": opened by the user; cardStatus
 * "01": the card can't be opened.
 */
public class ServiceListInfo {
    private String cardId;
    private String cardName;
    private String cardDesc;
    private String logoUrl;
    private String openStatus;
    private String cardStatus;
    private String serviceScope;

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getServiceScope() {
        return serviceScope;
    }
}
