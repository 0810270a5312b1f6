package com.torderix.metro.sharedata.event;

/**
 * EventBus event: the user's city changed (already stored in CityManager when posted).
 */
public class CityChangedEvent {

    public int cityId;
    public String cityName;
    public String cityCode;

    public CityChangedEvent(int cityId, String cityName, String cityCode) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
