/*
 * Turns the map Alipay's auth call returns into fields: the three top-level entries are copied as
 * they are, then the result string is split into key/value pairs and four known keys are kept.
 * Every getter returns null for anything the map or the string lacked.
 */
package com.torderix.payability.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's authV2 answer: resultStatus and memo, and from result ("k=v&k=v…", values may be in
 * quotes) the result_code ("200" authorised), auth_code, alipay_open_id and user_id.
 */
public class AliAuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private String userId;

    /**
     * removeBrackets strips one pair of wrapping double quotes from each value, so
     * result_code="200" yields 200; without it the quotes stay in the value.
     */
    public AliAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Only the first '=' splits a pair, so a value may itself contain '='; a pair with no '='
        // or with an empty key is skipped, unknown keys are ignored and a repeated key keeps its
        // last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            switch (key) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "alipay_open_id":
                    alipayOpenId = value;
                    break;
                case "user_id":
                    userId = value;
                    break;
                default:
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public String getUserId() {
        return userId;
    }
}
