/*
 * Wraps one Gson per instance. fromJson returns Object, so callers cast the result to the type
 * they passed in.
 */
package com.torderix.common.base.json.parser;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON text to objects and back (Gson).
 */
public class JsonUtils {
    private final Gson mGson = new Gson();

    public Object fromJson(String json, Type type) {
        return mGson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return mGson.toJson(value);
    }
}
