/*
 * Maps the key "token"; the bas package's UserTokenResult uses "user_token" instead.
 */
package com.torderix.metro.basebiz.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 刷新token结果（旧接口）
 */
public class UserTokenResult {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
