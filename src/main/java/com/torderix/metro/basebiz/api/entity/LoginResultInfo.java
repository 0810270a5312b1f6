package com.torderix.metro.basebiz.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 登录结果（指纹登录）
 */
public class LoginResultInfo {

    @SerializedName("token")
    private String token;

    @SerializedName("user")
    private UserInfo user;

    public String getToken() {
        return token;
    }

    public UserInfo getUser() {
        return user;
    }

    /** The user as the fingerprint login sends it: the refreshed user's fields. */
    public static class UserInfo extends RefreshUserResultInfo.UserInfo {
    }
}
