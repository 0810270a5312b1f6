package com.torderix.metro.homepage.newui.changzhou.model;

/**
 * A bus line the user often takes, shown with the station it ends at.
 */
public class CommonUseLineModel {
    public String name;
    public String end_station_name;
}
