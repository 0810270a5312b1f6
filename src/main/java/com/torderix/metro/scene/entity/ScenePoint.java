package com.torderix.metro.scene.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A place near the user on the scene map: a bus stop (with its lines), a bike station or a car park.
 */
public class ScenePoint {
    @SerializedName("name")
    private String name;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("open_time")
    private String openTime;
    @SerializedName("price")
    private String price;
    @SerializedName("introduce")
    private String introduce;
    @SerializedName("lines")
    private List<BusLineInfo> lines;

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getPrice() {
        return price;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<BusLineInfo> getLines() {
        return lines;
    }
}
