package com.torderix.metro.homepage.newui.changzhou.model;

import java.util.List;

/**
 * A bus station near the user, with its distance in metres and the lines that stop there.
 */
public class NearStationModel {
    public String Station_Name;
    public double Distance;
    public List<BusLineModel> busLineList;
}
