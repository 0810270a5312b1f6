package com.torderix.metro.usermanager.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * Result of trip/user/v1/third/login: whether the third-party account is bound to a phone; when
 * bound, the logged-in user and token.
 */
public class ThirdLoginEntity {

    private boolean check_status;

    @SerializedName("user")
    private UserInfo user;

    @SerializedName("user_token")
    private String token;

    @SerializedName("mobile_phone")
    private String mobilePhone;

    @SerializedName("is_bind")
    private boolean isBind;

    @SerializedName("open_id")
    private String openId;

    public boolean isCheck_status() {
        return check_status;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public boolean getIsBind() {
        return isBind;
    }

    public String getOpenId() {
        return openId;
    }
}
