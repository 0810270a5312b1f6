package com.torderix.metro.authid.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Result of the card-type check: account_type 101 debit card, 102 credit card (needs expiry and
 * CVN); any other type is not supported.
 */
public class BankCardTypeResult {

    @SerializedName("account_type")
    private int accountType;

    public int getAccountType() {
        return accountType;
    }
}
