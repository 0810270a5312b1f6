/*
 * Gson fills the trip number from trip_no; it stays null when the reply omits it.
 */
package com.torderix.metro.homepage.common.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The user's unfinished trip.
 */
public class TripResult {
    @SerializedName("trip_no")
    private String tripNo;

    public String getTripNo() {
        return tripNo;
    }
}
