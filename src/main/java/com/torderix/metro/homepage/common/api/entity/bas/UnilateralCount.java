package com.torderix.metro.homepage.common.api.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * Number of the user's one-sided (entered but not exited) trips.
 */
public class UnilateralCount {
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
