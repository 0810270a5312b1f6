package com.torderix.business.event;

/**
 * 权限处理位置信息改变事件
 */
public class BusinessLocationPermissionChangedEvent {
}
