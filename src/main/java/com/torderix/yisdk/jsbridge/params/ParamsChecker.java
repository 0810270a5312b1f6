package com.torderix.yisdk.jsbridge.params;

import org.json.JSONObject;

/**
 * The page must send a parameter object with every call.
 */
public class ParamsChecker {
    public static void check(JSONObject params) {
        if (params == null) {
            throw new IllegalArgumentException("params is null");
        }
    }
}
