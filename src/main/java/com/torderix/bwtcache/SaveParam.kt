package com.torderix.bwtcache

import java.lang.reflect.Type

/**
 * 存储参数；value 为转换后的字符串，清除时为 null
 */
data class SaveParam(val key: String, val value: String?, val type: Type, val moduleName: String)
