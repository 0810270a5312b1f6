/*
 * One factory supplies both directions of conversion for a cached type, chosen by its Type.
 */
package com.torderix.bwtcache

import java.lang.reflect.Type

/**
 * 提供读取（字符串→对象）与存储（对象→字符串）的转换器
 */
interface TypeConverterFactory {
    fun loadTypeConverter(type: Type): TypeConverter<String?, *>

    fun readTypeConverter(type: Type): TypeConverter<*, String?>
}
