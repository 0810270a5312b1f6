/*
 * Holds the three strings of a pay-code response with getters and setters; each is null until set,
 * and qr_valid_time is kept as text, not parsed.
 */
package com.torderix.qrcodepay.entity;

/**
 * 被动扫码付款码（qr_no 为码内容，order_batch 为查询支付结果的批次号）
 */
public class ConsumptionQrCodeResponse {
    private String qr_no;
    private String order_batch;
    private String qr_valid_time;

    public String getQr_no() {
        return qr_no;
    }

    public void setQr_no(String qr_no) {
        this.qr_no = qr_no;
    }

    public String getOrder_batch() {
        return order_batch;
    }

    public void setOrder_batch(String order_batch) {
        this.order_batch = order_batch;
    }

    public String getQr_valid_time() {
        return qr_valid_time;
    }

    public void setQr_valid_time(String qr_valid_time) {
        this.qr_valid_time = qr_valid_time;
    }

}
