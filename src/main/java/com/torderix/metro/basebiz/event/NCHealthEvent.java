package com.torderix.metro.basebiz.event;

/**
 * 健康码信息更新事件
 */
public class NCHealthEvent {
}
