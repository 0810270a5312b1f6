/*
 * Turns any object into JSON text using its own Gson instance.
 */
package com.torderix.sdk.cashier.utils.json;

import com.google.gson.Gson;

public class JsonSerializer {
    private final Gson mGson = new Gson();

    public String toJson(Object value) {
        return mGson.toJson(value);
    }
}
