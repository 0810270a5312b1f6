package com.torderix.metro.sharedata.event;

/**
 * EventBus 事件：退出登录。
 */
public class LogoutEvent {
}
