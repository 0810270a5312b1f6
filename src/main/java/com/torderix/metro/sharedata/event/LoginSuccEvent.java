package com.torderix.metro.sharedata.event;

/**
 * EventBus 事件：登录成功。
 */
public class LoginSuccEvent {
}
