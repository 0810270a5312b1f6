package com.torderix.metro.basebiz.event;

/**
 * 重新登录事件
 */
public class ReLoginEvent {
}
