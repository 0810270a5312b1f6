package com.torderix.metro.homebusiness_common.model;

import com.google.gson.annotations.SerializedName;

/**
 * Coupon count of one card-bag category (api/card/coupon/queryCategoryCoupons).
 */
public class CouponsData {
    @SerializedName("total")
    private String total;

    public String getTotal() {
        return total;
    }
}
