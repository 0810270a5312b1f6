/*
 * Read-only holder for an order scanned from a merchant code: four strings with getters only, so
 * initiative_trans_id and amount arrive and stay as text.
 */
package com.torderix.qrcodepay.entity;

/**
 * 主扫订单信息：商户、金额与交易号
 */
public class InitiativeScanResultResponse {
    private String initiative_trans_id;
    private String merchant_name;
    private String amount;
    private String order_desc;

    public String getInitiative_trans_id() {
        return initiative_trans_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrder_desc() {
        return order_desc;
    }
}
