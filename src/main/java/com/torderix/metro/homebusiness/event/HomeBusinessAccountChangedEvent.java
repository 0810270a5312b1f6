package com.torderix.metro.homebusiness.event;

/**
* @Description: 首页账户发生变化
 */
public class HomeBusinessAccountChangedEvent {
}
