/*
 * Turns an object into JSON text using its own Gson instance.
 */
package com.torderix.sdk.core.util.json;

import com.google.gson.Gson;

public class JsonHelper {
    private final Gson mGson = new Gson();

    public String toJson(Object value) {
        return mGson.toJson(value);
    }
}
