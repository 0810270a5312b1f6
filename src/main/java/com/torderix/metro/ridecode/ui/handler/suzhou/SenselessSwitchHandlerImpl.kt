package com.torderix.metro.ridecode.ui.handler.suzhou

import com.torderix.metro.ridecode.core._data.entity.result.City

/**
 * 扩展函数：判断是否是苏州、上海
 */
val City.isSuZhouOrShangHai
    get() = cityId == "3100" || cityId == "3205"

/**
 * Exact match on cityId; any other value, including null, gives false.
 */
val City.isSuZhou
get() = cityId == "3205"

val City.isShangHai
get() = cityId == "3100"
