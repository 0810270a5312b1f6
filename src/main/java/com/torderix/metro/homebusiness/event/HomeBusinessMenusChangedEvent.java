package com.torderix.metro.homebusiness.event;

/**
* @Description: 用户个人菜单发生变化
 */
public class HomeBusinessMenusChangedEvent {
}
