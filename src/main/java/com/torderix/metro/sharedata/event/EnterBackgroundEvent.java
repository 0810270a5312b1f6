package com.torderix.metro.sharedata.event;

/**
 * EventBus 事件：app 从前台进入后台。
 */
public class EnterBackgroundEvent {
}
