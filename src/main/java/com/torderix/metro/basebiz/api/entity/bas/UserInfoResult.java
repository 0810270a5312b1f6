/*
 * Wraps the user object found under "user_info"; the wrapped user is null when the key is absent.
 */
package com.torderix.metro.basebiz.api.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息查询结果
 */
public class UserInfoResult {

    @SerializedName("user_info")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
