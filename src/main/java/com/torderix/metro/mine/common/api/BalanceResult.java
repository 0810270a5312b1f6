package com.torderix.metro.mine.common.api;

/**
 * Result of app/account/queryBalanceAccountDetail (and …RemindInfo): the balance in cents and an
 * optional low-balance reminder.
 */
public class BalanceResult {

    private int balance;

    private boolean remaind;

    private String remaindContent;

    public int getBalance() {
        return balance;
    }

    public boolean isRemaind() {
        return remaind;
    }

    public String getRemaindContent() {
        return remaindContent;
    }
}
