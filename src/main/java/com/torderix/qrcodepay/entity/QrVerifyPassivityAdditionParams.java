/*
 * Plain holder, with getters and setters, for eleven values sent to add a verification step to a
 * pay-code payment; every field is a String and is null until set. Field names mix camelCase and
 * snake_case. A serializer that goes by field names sends each one exactly as spelled.
 */
package com.torderix.qrcodepay.entity;

/**
 * 付款码加验参数（密码）
 */
public class QrVerifyPassivityAdditionParams {
    private String userId;
    private String deviceToken;
    /**
     * qrNo, voucherNum, upReserved and order_batch correspond by name to qr_no, voucher_num,
     * up_reserved and order_batch in ConsumptionResultResponse.
     */
    private String qrNo;
    private String pw;
    private String pwType;
    private String voucherNum;
    private String upReserved;
    /**
     * card_id and card_type match by name the card fields of QueryPayStyleResponse.
     */
    private String card_id;
    private String card_type;
    private String order_batch;
    private String randomKey;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getQrNo() {
        return qrNo;
    }

    public void setQrNo(String qrNo) {
        this.qrNo = qrNo;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public String getPwType() {
        return pwType;
    }

    public void setPwType(String pwType) {
        this.pwType = pwType;
    }

    public String getVoucherNum() {
        return voucherNum;
    }

    public void setVoucherNum(String voucherNum) {
        this.voucherNum = voucherNum;
    }

    public String getUpReserved() {
        return upReserved;
    }

    public void setUpReserved(String upReserved) {
        this.upReserved = upReserved;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getOrder_batch() {
        return order_batch;
    }

    public void setOrder_batch(String order_batch) {
        this.order_batch = order_batch;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

}
