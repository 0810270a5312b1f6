/*
 * Holds the two int status codes with getters and setters. Both default to 0, so a value never set
 * reads as no pay password and password-free payment not opened.
 */
package com.torderix.qrcodepay.entity.wt;

/**
 * 一码通可用条件：payPwdStatus 0 未设置支付密码、1 已设置、2 已失效；exemptPayPasswordStatus 0 未开通免密、1 已开通
 */
public class ConsumeReadyStatusEntity {
    private int payPwdStatus;
    private int exemptPayPasswordStatus;

    public int getPayPwdStatus() {
        return payPwdStatus;
    }

    public void setPayPwdStatus(int payPwdStatus) {
        this.payPwdStatus = payPwdStatus;
    }

    public int getExemptPayPasswordStatus() {
        return exemptPayPasswordStatus;
    }

    public void setExemptPayPasswordStatus(int exemptPayPasswordStatus) {
        this.exemptPayPasswordStatus = exemptPayPasswordStatus;
    }

}
