package com.torderix.metro.ridecode.core._data.config

/**
 * 乘车码参数
 */
data class ServiceParams(var key: Int? = null, var cardId: String? = null, var serviceScope: String? = null)
