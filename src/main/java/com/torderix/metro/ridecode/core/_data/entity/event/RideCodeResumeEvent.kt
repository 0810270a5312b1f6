package com.torderix.metro.ridecode.core._data.entity.event

/**
 * 乘车码页面resume事件.
 */
class RideCodeResumeEvent
