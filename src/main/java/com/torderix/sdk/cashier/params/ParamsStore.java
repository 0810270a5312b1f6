package com.torderix.sdk.cashier.params;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of the cashier now open, for the page's bridge calls.
 */
public class ParamsStore {
    private static final Map<String, String> PARAMS = new HashMap<>();

    public static synchronized void save(Map<String, String> params) {
        PARAMS.clear();
        if (params != null) {
            PARAMS.putAll(params);
        }
    }

    public static synchronized Map<String, String> getAll() {
        return new HashMap<>(PARAMS);
    }
}
