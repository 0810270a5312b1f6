/*
 * Models a login reply as Gson decodes it: two check flags, the user profile, a token, an open_id,
 * a mobile phone and a loosely typed new-user tag. The top-level mobile phone is kept apart from
 * the one inside the user profile. UserHelper prefers this number and falls back to the profile's
 * when it is empty.
 */
package com.torderix.metro.usermanager.entity.bas;

import com.google.gson.annotations.SerializedName;

public class ThirdBindAndLoginEntity {


    private boolean check_status;

    @SerializedName("user")
    private UserInfo user;

    @SerializedName("user_token")
    private String token;

    /**
     * Declared as Object, so Gson picks the runtime type from the JSON: a string, a boolean, a
     * map, a list, or a Double for any number.
     */
    private Object new_user_tag;
    private boolean identity_check_status;
    private String open_id;
    @SerializedName("mobile_phone")
    private String mobilePhone;


    public boolean isCheck_status() {
        return check_status;
    }

    public void setCheck_status(boolean check_status) {
        this.check_status = check_status;
    }

    public boolean isIdentity_check_status() {
        return identity_check_status;
    }

    public void setIdentity_check_status(boolean identity_check_status) {
        this.identity_check_status = identity_check_status;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getToken() {
        // Returns an empty string when the token is null, whereas getMobilePhone and getOpen_id
        // return null as is.
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public Object getNew_user_tag() {
        return new_user_tag;
    }

    public void setNew_user_tag(Object new_user_tag) {
        this.new_user_tag = new_user_tag;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }
}
