package com.torderix.metro.basebiz.event;

/**
 * 清除缓存事件
 */
public class CleanCacheEvent {
}
