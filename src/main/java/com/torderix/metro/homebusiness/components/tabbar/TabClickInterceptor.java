package com.torderix.metro.homebusiness.components.tabbar;

/**
 * Called before a tab click is handled; returning true discards the click entirely.
 */
public interface TabClickInterceptor {

    /**
     * @param currentPosition 当前tab位置
     * @param nextPosition 下个tab位置
     * @return true 拦截，不允许切换
     */
    boolean beforeChange(int currentPosition,int nextPosition);
}
