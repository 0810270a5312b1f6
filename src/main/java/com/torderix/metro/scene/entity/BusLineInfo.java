package com.torderix.metro.scene.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A bus line that stops at a station: its name, direction and service hours.
 */
public class BusLineInfo {
    @SerializedName("bus_line_name")
    private String busLineName;
    @SerializedName("bus_line_desc")
    private String busLineDesc;
    @SerializedName("run_time")
    private String runTime;

    public String getBusLineName() {
        return busLineName;
    }

    public String getBusLineDesc() {
        return busLineDesc;
    }

    public String getRunTime() {
        return runTime;
    }
}
