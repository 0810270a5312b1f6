package com.torderix.metro.ridecode.core._data.entity.result

/**
 * 验证失败包装类
 */
data class ValidateFailWrapper(
        /**
         * 是否来自缓存方法
         */
        val isCache: Boolean,
        /**
         * 错误code
         */
        val code: String?,
        /**
         * 错误描述
         */
        val message: String?,
        /**
         * 错误数据
         */
        val data: Any?
)
