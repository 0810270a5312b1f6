/*
 * Holds the fields of WeChat's code-exchange reply under their snake_case names, with getters
 * only. Nothing in the class assigns them, so a new instance holds null strings and expires_in 0.
 */
package com.torderix.thirdlogin.entity;

/**
 * WeChat's answer to the code exchange.
 */
public class WeChatTokenInfo {

    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }
}
