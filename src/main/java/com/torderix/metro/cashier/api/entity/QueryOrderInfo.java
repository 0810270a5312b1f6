/*
 * Result of queryOrderResult; tradeStatus is a bare int with no constants here, and setTradeStatus
 * is the only setter, letting a caller overwrite the server's value locally.
 */
package com.torderix.metro.cashier.api.entity;

/**
 * 订单支付结果：tradeStatus 101 处理中、102 待确认、103 成功、104/105 失败
 */
public class QueryOrderInfo {
    private String outTradeNo;
    private String tradeNo;
    private int tradeStatus;
    private String failReason;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getFailReason() {
        return failReason;
    }

}
