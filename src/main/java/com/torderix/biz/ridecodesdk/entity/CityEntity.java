/*
 * Mutable holder for one ride-code city: its id and name, an icon given either as a string or as
 * an int resource, flags for opened and chosen, and card data kept both as id and name strings and
 * as a CardEntity. Setters store values as given, and nothing ties the two card forms together, so
 * a caller that updates one must update the other itself.
 */
package com.torderix.biz.ridecodesdk.entity;

/**
 * 乘车码城市：本地城市或易行 SDK 城市
 */
public class CityEntity {
    private String cityId;
    private String cityName;
    private String cityIcon;
    /**
     * Int icon field, spelled as its accessors spell it; it is 0 until set, since it is a
     * primitive.
     */
    private int cityIconResoures;
    private boolean hasOpened;
    private boolean choosed;
    private String cardId;
    private String cardName;
    private CardEntity cardEntity;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityIcon() {
        return cityIcon;
    }

    public void setCityIcon(String cityIcon) {
        this.cityIcon = cityIcon;
    }

    public int getCityIconResoures() {
        return cityIconResoures;
    }

    public void setCityIconResoures(int cityIconResoures) {
        this.cityIconResoures = cityIconResoures;
    }

    /**
     * The getter is named hasOpened, not isHasOpened; both boolean flags are false until set.
     */
    public boolean hasOpened() {
        return hasOpened;
    }

    public void setHasOpened(boolean hasOpened) {
        this.hasOpened = hasOpened;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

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

    public CardEntity getCardEntity() {
        return cardEntity;
    }

    public void setCardEntity(CardEntity cardEntity) {
        this.cardEntity = cardEntity;
    }
}
