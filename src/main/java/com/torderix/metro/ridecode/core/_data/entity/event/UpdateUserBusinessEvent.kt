package com.torderix.metro.ridecode.core._data.entity.event

/**
 * 用户业务更新事件.
 */
class UpdateUserBusinessEvent
