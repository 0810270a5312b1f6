/*
 * Supplies a single map, filled once in the constructor, that declares JSON for both sent and
 * accepted content.
 */
package com.torderix.metro.network.strategy.impl;

import com.torderix.metro.network.strategy.HeaderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认请求头：JSON content only, no app or user headers.
 */
public class DefaultHeaderStrategy implements HeaderStrategy {

    private final Map<String, String> headerMap = new HashMap<>();

    public DefaultHeaderStrategy() {
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Accept", "application/json");
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns the field itself, not a copy, on every call.
        return headerMap;
    }
}
