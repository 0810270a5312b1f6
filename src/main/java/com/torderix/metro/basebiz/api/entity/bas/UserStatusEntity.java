/*
 * The user_status key maps to an int; an absent status reads as 0.
 */
package com.torderix.metro.basebiz.api.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * 用户检查结果
 */
public class UserStatusEntity {

    /**
     * 用户状态
     */
    @SerializedName("user_status")
    private int userStatus;

    public int getUserStatus() {
        return userStatus;
    }
}
