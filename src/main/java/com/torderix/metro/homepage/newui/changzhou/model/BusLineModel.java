package com.torderix.metro.homepage.newui.changzhou.model;

/**
 * A bus line stopping at a station.
 */
public class BusLineModel {
    public String Line_Name;
}
