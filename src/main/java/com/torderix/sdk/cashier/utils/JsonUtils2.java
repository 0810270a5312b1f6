/*
 * Wraps one shared Gson. Parsing returns null for blank text and for any runtime exception Gson
 * throws, so callers test for null instead of catching.
 */
package com.torderix.sdk.cashier.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils2 {
    private static final Gson GSON = new Gson();

    /** null for empty or malformed text */
    public static <T> T fromJson(String json, Type type) {
        if (ParamChecks.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
