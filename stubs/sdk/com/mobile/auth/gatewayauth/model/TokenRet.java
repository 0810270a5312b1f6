// Stand-in for the Aliyun number-authentication (one-tap carrier login) SDK, which no registry serves.
// A plain stand-in of a sign-in service: no carrier gateway exists here, so the "carrier" is the
// device itself (SIM state and line number from TelephonyManager); the token it hands out names that
// line number and is resolved by the app's server (backend stand-in: trip/user/v1/easy/login).
package com.mobile.auth.gatewayauth.model;

import com.google.gson.Gson;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) {
        return new Gson().fromJson(json, TokenRet.class);
    }

    String toJson() {
        return new Gson().toJson(this);
    }

    static String of(String code, String msg, String token) {
        TokenRet r = new TokenRet();
        r.code = code;
        r.msg = msg;
        r.token = token;
        return r.toJson();
    }

    public static String json(String code, String msg, String token) {
        return of(code, msg, token);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
