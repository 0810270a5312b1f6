package com.torderix.metro.ridecode.core._data.entity.event

/**
 * 行程校验事件.
 */
class TripValidateEvent
