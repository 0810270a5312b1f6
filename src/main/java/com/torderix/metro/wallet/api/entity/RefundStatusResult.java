/*
 * Read-only holder for a refund status answer: an error code and message beside an integer status,
 * exposed only through getters.
 */
package com.torderix.metro.wallet.api.entity;

/**
 * 退款状态
 */
public class RefundStatusResult {
    private String errcode;
    private String errmsg;
    private int status;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getStatus() {
        return status;
    }

}
