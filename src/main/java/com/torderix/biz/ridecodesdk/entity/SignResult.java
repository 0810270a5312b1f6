/*
 * Gson-filled result of the SDK auth-sign request, holding the auth string, the response signature
 * and its signature algorithm name, mapped from snake_case JSON keys and read-only once parsed.
 */
package com.torderix.biz.ridecodesdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * SDK 授权签名结果（bas/app/v1/qrcode/sdk-auth）
 */
public class SignResult {
    @SerializedName("auth_str")
    private String authStr;
    @SerializedName("response_sign")
    private String responseSign;
    @SerializedName("sign_algorithms")
    private String signAlgorithms;

    public String getAuthStr() {
        return authStr;
    }

    public String getResponseSign() {
        return responseSign;
    }

    public String getSignAlgorithms() {
        return signAlgorithms;
    }
}
