package com.torderix.bwtcache.entity

/**
 * 带有效期的缓存包装：validateTime 为有效期（由 CacheValidateControl 提供），body 为原数据
 */
data class CacheValidateEntity(val validateTime: String, val body: String?)
