package com.torderix.metro.basebiz.event;

/**
 * 动态参数更新事件
 */
public class DynamicParamsEvent {

    /**
     * 系统更新信息
     */
    public String updateInfo;
}
