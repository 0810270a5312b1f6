/*
 * Holds two strings from the identity check, reserved and authId, with plain getters and setters;
 * both stay null until set.
 */
package com.torderix.qrcodepay.entity;

/**
 * 身份校验结果（重置支付密码）
 */
public class IdAentityAuthenticationEntity {
    private String reserved;
    private String authId;

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

}
