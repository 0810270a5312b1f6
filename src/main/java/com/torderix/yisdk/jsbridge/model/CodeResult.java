package com.torderix.yisdk.jsbridge.model;

/**
 * A ride code for the page: success, the code (image as Base64 or text) and its status ("00"
 * normal, "01" in station, "02" out of station).
 */
public class CodeResult {
    private boolean success;
    private String qrCode;
    private String status;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
