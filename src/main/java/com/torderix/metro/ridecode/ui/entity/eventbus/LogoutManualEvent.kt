package com.torderix.metro.ridecode.ui.entity.eventbus

/**
 * 登出回收码界面
 */
class LogoutManualEvent
