/*
 * Holds a WeChat user's profile fields under their reply names, with getters only. Nothing in the
 * class assigns them, so a new instance has null strings and sex 0, which reads as unknown.
 */
package com.torderix.thirdlogin.entity;

/**
 * WeChat user info (sex 1 male, 2 female, 0 unknown).
 */
public class WeChatUserInfo {

    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
