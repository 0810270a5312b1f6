/*
 * Result of orderCreateOrPay; PayUtil goes through the channel SDK only when payData is non-empty.
 */
package com.torderix.metro.cashier.api.entity;

/**
 * 下单/支付结果：交易号；第三方渠道时附带拉起支付的 payData
 */
public class OrderPayResult {
    private String tradeNo;
    private String smsFlowNo;
    private String payData;

    public String getTradeNo() {
        return tradeNo;
    }

    public String getSmsFlowNo() {
        return smsFlowNo;
    }

    public String getPayData() {
        return payData;
    }

}
