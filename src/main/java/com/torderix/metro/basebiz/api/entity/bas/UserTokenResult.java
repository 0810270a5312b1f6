/*
 * Maps the key "user_token", unlike the older UserTokenResult, which reads "token".
 */
package com.torderix.metro.basebiz.api.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * 刷新token结果
 */
public class UserTokenResult {

    @SerializedName("user_token")
    private String userToken;

    public String getUserToken() {
        return userToken;
    }
}
