/*
 * Gson model of a metro station on the scene map: name, position and large icon URL.
 */
package com.torderix.metro.scene.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A metro station shown on the scene map, with its icon.
 */
public class SiteViewInfo {
    @SerializedName("site_name")
    private String siteName;
    /**
     * Latitude and longitude are read as strings, so placing the station on the map needs a
     * conversion to numbers.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("big_icon_url")
    private String bigIconUrl;

    public String getSiteName() {
        return siteName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getBigIconUrl() {
        return bigIconUrl;
    }
}
