/*
 * Immutable pair of an account id and a priority; PayOrderActivity builds one for each listed pay
 * way, with priorities counted from 1 in list order.
 */
package com.torderix.metro.wallet.entity;

/**
 * 提交的扣款顺序中的一项
 */
public class WalletPayOrderEntity {
    private String accountId;
    private int priority;

    public WalletPayOrderEntity(String accountId, int priority) {
        this.accountId = accountId;
        this.priority = priority;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getPriority() {
        return priority;
    }

}
