package com.torderix.metro.sharedata.event;

/**
 * EventBus 事件：app 从后台回到前台。
 */
public class BackToForegroundEvent {
}
