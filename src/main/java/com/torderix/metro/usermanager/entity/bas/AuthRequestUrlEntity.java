package com.torderix.metro.usermanager.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * Result of trip/user/v1/third/auth-url: the signed auth string for the third-party SDK (Alipay).
 */
public class AuthRequestUrlEntity {

    @SerializedName("auth_request_url")
    private String authRequestUrl;

    public String getAuthRequestUrl() {
        return authRequestUrl;
    }
}
