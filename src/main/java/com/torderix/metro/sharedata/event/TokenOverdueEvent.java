package com.torderix.metro.sharedata.event;

/**
 * EventBus 事件：登录已过期（token 失效），本地登录信息已清除。
 */
public class TokenOverdueEvent {
}
