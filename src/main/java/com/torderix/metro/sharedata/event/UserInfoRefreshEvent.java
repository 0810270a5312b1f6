package com.torderix.metro.sharedata.event;

/**
 * EventBus 事件：用户信息已刷新。
 */
public class UserInfoRefreshEvent {
}
