package com.torderix.metro.city.entity;

import java.io.Serializable;

/**
 * An opened city (or a city app to download) as the city list serves it: id, name, whether it is
 * listed (isShow 0 = hidden) and in beta (betaStatus 1), its home route and, as JSON text, the
 * city's own app (see {@link SupportCityDesc}).
 */
public class SupportCityInfo implements Serializable {

    private int cityId;
    private String cityName;
    private int isShow;
    private int betaStatus;
    private String routeUrl;
    private String cityDesc;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int isShow() {
        return isShow;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getBetaStatus() {
        return betaStatus;
    }

    public void setBetaStatus(int betaStatus) {
        this.betaStatus = betaStatus;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getCityDesc() {
        return cityDesc;
    }

    public void setCityDesc(String cityDesc) {
        this.cityDesc = cityDesc;
    }
}
