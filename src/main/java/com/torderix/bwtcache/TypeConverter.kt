package com.torderix.bwtcache

/**
 * 类型转换：F 转为 T
 */
interface TypeConverter<F, T> {
    fun convert(value: F): T
}
