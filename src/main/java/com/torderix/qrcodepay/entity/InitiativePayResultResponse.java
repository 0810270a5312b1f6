/*
 * Read-only holder for four strings of a merchant-scan payment result; pay_status is text, so
 * callers compare it with the string "1", not with a number.
 */
package com.torderix.qrcodepay.entity;

/**
 * 主扫支付结果：pay_status "1" 成功
 */
public class InitiativePayResultResponse {
    private String pay_status;
    private String merchant_name;
    private String amount;
    private String card_name;

    public String getPay_status() {
        return pay_status;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getCard_name() {
        return card_name;
    }
}
