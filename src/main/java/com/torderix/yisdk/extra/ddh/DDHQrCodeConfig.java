package com.torderix.yisdk.extra.ddh;

/**
 * Who the Shanghai code is for: city, metro user id and mobile.
 */
public class DDHQrCodeConfig {
    private String cityName;
    private String metroUid;
    private String userMobile;

    public DDHQrCodeConfig(String cityName, String metroUid, String userMobile) {
        this.cityName = cityName;
        this.metroUid = metroUid;
        this.userMobile = userMobile;
    }

    public String getCityName() {
        return cityName;
    }

    public String getMetroUid() {
        return metroUid;
    }

    public String getUserMobile() {
        return userMobile;
    }
}
