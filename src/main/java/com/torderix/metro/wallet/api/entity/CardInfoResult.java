/*
 * Remaining count plus the available packages. The snake_case field names are themselves the JSON
 * keys Gson matches. card_info is null when the response omits it, and frequency, amount and
 * expiry stay as the server's text.
 */
package com.torderix.metro.wallet.api.entity;

import java.util.List;

/**
 * 次卡套餐：剩余次数与可选套餐
 */
public class CardInfoResult {
    private int balance;
    private List<CardInfo> card_info;

    public int getBalance() {
        return balance;
    }

    public List<CardInfo> getCard_info() {
        return card_info;
    }

    public static class CardInfo {
        private int meal_id;
        private String frequency;
        private String amount;
        private String expired_date;
        private boolean other_balance;

        public int getMeal_id() {
            return meal_id;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getAmount() {
            return amount;
        }

        public String getExpired_date() {
            return expired_date;
        }

        public boolean isOther_balance() {
            return other_balance;
        }
    }

}
