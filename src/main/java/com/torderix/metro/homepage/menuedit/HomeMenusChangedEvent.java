package com.torderix.metro.homepage.menuedit;

/**
 * 菜单栏菜单发生改变事件
 */
public class HomeMenusChangedEvent {
}
