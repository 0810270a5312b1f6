/*
 * Holds one int status; if unfilled it reads 0.
 */
package com.torderix.metro.cashier.api.entity;

/**
 * 支付密码状态：payPwdStatus 0 未设置、1 已设置、2 已失效
 */
public class ConsumeReadyStatusEntity {
    private int payPwdStatus;

    public int getPayPwdStatus() {
        return payPwdStatus;
    }

}
