/*
 * Public mutable location holder; the no-argument constructor leaves coordinates at 0.0, city null
 * and adCode "".
 */
package com.torderix.maplocation;

/**
 * 定位结果：百度经纬度（bd09ll）与所在城市
 */
public class TorderixLatLng {

    public double latitude;
    public double longitude;
    public String city;
    /** District code of the fix ("" when the locator gives none). */
    public String adCode = "";

    public TorderixLatLng() {
    }

    /**
     * adCode is not taken here and keeps "".
     */
    public TorderixLatLng(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    @Override
    public String toString() {
        // adCode is left out of this text.
        return "TorderixLatLng{latitude=" + latitude + ", longitude=" + longitude + ", city=" + city + "}";
    }
}
