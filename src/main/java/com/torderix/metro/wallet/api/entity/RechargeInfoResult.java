/*
 * Recharge options: the balance, the two limits and the list of fixed amounts, whose amounts stay
 * as text. Gson uses the snake_case field names as the JSON keys.
 */
package com.torderix.metro.wallet.api.entity;

import java.util.List;

/**
 * 余额充值可选金额：余额（分）、单次充值上下限（元）
 */
public class RechargeInfoResult {
    /**
     * The units differ: a balance of 1250 fen is 12.50 yuan, while a max_amount of 500 already
     * means 500 yuan, so convert one before comparing them.
     */
    private int balance;
    private float max_amount;
    private float min_amount;
    private List<RechargeInfo> recharge_info;

    public int getBalance() {
        return balance;
    }

    public float getMax_amount() {
        return max_amount;
    }

    public float getMin_amount() {
        return min_amount;
    }

    public List<RechargeInfo> getRecharge_info() {
        return recharge_info;
    }

    public static class RechargeInfo {
        private int meal_id;
        private String amount;
        private boolean other_balance;

        public int getMeal_id() {
            return meal_id;
        }

        public String getAmount() {
            return amount;
        }

        /** true for the "其他金额" entry, where the user types the amount */
        public boolean isOther_balance() {
            return other_balance;
        }
    }

}
