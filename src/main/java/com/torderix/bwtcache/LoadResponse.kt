package com.torderix.bwtcache

/**
 * 读取结果；result 为 null 表示没有（有效的）缓存
 */
data class LoadResponse(val result: String?)
