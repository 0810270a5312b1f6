/*
 * Serializes any object to JSON with one shared default Gson instance.
 */
package com.torderix.lib.core.util;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
