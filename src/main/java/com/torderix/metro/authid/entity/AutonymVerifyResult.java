package com.torderix.metro.authid.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a channel verification: verified at once, or a biz number and the URL the channel's
 * app must open (Alipay) before the result can be queried.
 */
public class AutonymVerifyResult {

    @SerializedName("verified")
    private boolean verified;

    @SerializedName("biz_no")
    private String bizNo;

    @SerializedName("verify_url")
    private String verifyUrl;

    public boolean isVerified() {
        return verified;
    }

    public String getBizNo() {
        return bizNo;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }
}
