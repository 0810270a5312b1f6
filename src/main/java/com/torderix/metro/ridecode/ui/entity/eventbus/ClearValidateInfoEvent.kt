package com.torderix.metro.ridecode.ui.entity.eventbus

/**
 * 清除虚码弹窗
 */
data class ClearValidateInfoEvent(var msgType: Int = 0)
