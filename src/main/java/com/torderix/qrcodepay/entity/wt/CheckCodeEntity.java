/*
 * Holds the authId from an SMS code check, with a getter and a setter; it is null until set.
 */
package com.torderix.qrcodepay.entity.wt;

/**
 * 短信验证码校验结果
 */
public class CheckCodeEntity {
    private String authId;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

}
