/*
 * Plain data holder for a QR code response. The nested ChargeSequences carries the account id,
 * charge type and charge name. There is no logic beyond getters and setters. The fields carry no
 * @SerializedName, so a reflective JSON mapper would match them by their exact snake_case names.
 */
package com.torderix.biz.ridecodesdk.entity;

/**
 * Only the default constructor exists, so int fields start at 0 and references at null until set.
 */
public class QrCodeResult {

    private String errorMsg;

    /**
     * Primitive int, so a value that was never set reads as 0 and cannot be told apart from a real
     * zero.
     */
    private int times;

    /**
     * Also a primitive int, with the same default of 0 when unset.
     */
    private int balance;

    private ChargeSequences chargeSequences;

    private String inorout_notice;

    /**
     * Stored as an int, separate from the inorout_notice text, and kept exactly as received.
     */
    private int inorout;

    /**
     * Stays null until it is set.
     */
    private String qrcode_data;

    private int refresh_time;

    private String icon_url;

    private String pay_type;

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public ChargeSequences getChargeSequences() {
        return chargeSequences;
    }

    public void setChargeSequences(ChargeSequences chargeSequences) {
        this.chargeSequences = chargeSequences;
    }

    public String getInorout_notice() {
        return inorout_notice;
    }

    public void setInorout_notice(String inorout_notice) {
        this.inorout_notice = inorout_notice;
    }

    public int getInorout() {
        return inorout;
    }

    public void setInorout(int inorout) {
        this.inorout = inorout;
    }

    public String getQrcode_data() {
        return qrcode_data;
    }

    public void setQrcode_data(String qrcode_data) {
        this.qrcode_data = qrcode_data;
    }

    public int getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(int refresh_time) {
        this.refresh_time = refresh_time;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    /**
     * Declared static, so it can be created without an enclosing QrCodeResult, as reflective
     * mappers need for nested objects.
     */
    public static class ChargeSequences {

        private String account_id;//卡号

        private String charge_type;//卡类型

        public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public String getCharge_type() {
            return charge_type;
        }

        public void setCharge_type(String charge_type) {
            this.charge_type = charge_type;
        }

        public String getCharge_name() {
            return charge_name;
        }

        public void setCharge_name(String charge_name) {
            this.charge_name = charge_name;
        }

        /**
         * Declared after its accessors; field order has no effect on them.
         */
        private String charge_name;//卡名称
    }
}
