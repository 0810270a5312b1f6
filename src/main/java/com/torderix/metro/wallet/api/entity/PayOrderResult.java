/*
 * One payment method in the charge order, read-only; priority is kept as sent, and nothing here
 * sorts by it.
 */
package com.torderix.metro.wallet.api.entity;

/**
 * 扣款顺序中的一个支付方式
 */
public class PayOrderResult {
    private String accountId;
    private String chargeName;
    private String chargeType;
    private int priority;

    public String getAccountId() {
        return accountId;
    }

    public String getChargeName() {
        return chargeName;
    }

    public String getChargeType() {
        return chargeType;
    }

    public int getPriority() {
        return priority;
    }

}
