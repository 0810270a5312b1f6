/*
 * Read-only balance and frequency from the response; a missing value reads as 0.
 */
package com.torderix.metro.wallet.api.entity;

/**
 * 账户信息（余额、次数）
 */
public class AccountResult {
    private long balance;
    private int frequency;

    public long getBalance() {
        return balance;
    }

    public int getFrequency() {
        return frequency;
    }

}
