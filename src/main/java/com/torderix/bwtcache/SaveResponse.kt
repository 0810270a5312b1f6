package com.torderix.bwtcache

/**
 * 存储结果
 */
data class SaveResponse(val isSuccess: Boolean)
