package com.torderix.metro.network.strategy;

import java.util.Map;

/**
 * 请求头策略：每次请求前取一次要加的请求头。
 */
public interface HeaderStrategy {

    /**
     * Headers to add to the request; null or empty adds none.
     */
    Map<String, String> getHeaderMap();
}
