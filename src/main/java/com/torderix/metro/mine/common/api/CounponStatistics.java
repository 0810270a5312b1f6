package com.torderix.metro.mine.common.api;

/**
 * Result of the coupon statistics query: new coupons since last look, and valid ones.
 */
public class CounponStatistics {

    private int newCount;

    private int validCount;

    public int getNewCount() {
        return newCount;
    }

    public int getValidCount() {
        return validCount;
    }
}
