/*
 * Parses the map returned by an Alipay authorisation into status, result code, auth code and user
 * id, and isSuccess tests both codes. A null map or empty result leaves the fields null.
 */
package com.torderix.thirdlogin.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay AuthTask.authV2 result: resultStatus "9000" and result_code "200" mean authorised; the
 * "result" value is a query string holding auth_code and user_id.
 */
public class AliAuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String userId;

    public AliAuthResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Pairs split on the first '=' only, so a value containing '=' stays whole; for example
        // auth_code="abc" gives key auth_code and value abc once the quotes are stripped.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // Skips a pair with no '=' or an empty key, such as "=x".
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            // The length check stops a lone quote from being cut, since substring(1, 0) would
            // throw.
            if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("user_id".equals(key)) {
                userId = value;
            }
        }
    }

    /**
     * A null status or result code gives false.
     */
    public boolean isSuccess() {
        return "9000".equals(resultStatus) && "200".equals(resultCode);
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }
}
