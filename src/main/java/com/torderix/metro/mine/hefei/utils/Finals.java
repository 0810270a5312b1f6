/*
 * Shared string constants: a strategy key that GoodsApi passes to BaseApi.getService, and two
 * shared-preferences keys for cached balances.
 */
package com.torderix.metro.mine.hefei.utils;

public interface Finals {

    /**
     *    苏州网络请求策略
     */
    String KEY_STRATEGY_SUZHOU="suzhou_http_strategy";

    /********************************* SP  start*******************************/
    /**
     *    碳币余额
     */
 String SZ_MINE_CARBON_BALANCE="SZ_MINE_CARBON_BALANCE";
    /**
     *    畅游币余额
     */
    String SZ_MINE_PLAY_BALANCE="SZ_MINE_PLAY_BALANCE";
    /********************************* SP  end*******************************/
}
