/*
 * Holds one shared string key constant.
 */
package com.torderix.business.api;

public interface Finals {

    String KEY_STRATEGY_SUZHOU = "suzhou_http_strategy";
}
