package com.torderix.metro.mine.common.api;

/**
 * Result of app/suggestion/getUpToken: the token that lets the feedback pictures be uploaded.
 */
public class QiniuTokenResult {

    private String upToken;

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }
}
