package com.torderix.metro.usermanager.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * Result of trip/user/v1/user-register: the new user and its token.
 */
public class RegisteEntity {

    @SerializedName("user_token")
    private String userToken;

    @SerializedName("user")
    private UserInfo user;

    public String getUserToken() {
        return userToken;
    }

    public UserInfo getUser() {
        return user;
    }
}
