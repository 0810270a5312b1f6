/*
 * One page of coupons: total is read from its own field, not from the size of coupons, and that
 * list is null when the response omits it.
 */
package com.torderix.metro.wallet.api.entity;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListResult {
    private int total;
    private List<Coupon> coupons;

    public int getTotal() {
        return total;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public static class Coupon {
        private String coupon_id;
        private String coupon_name;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }
    }

}
