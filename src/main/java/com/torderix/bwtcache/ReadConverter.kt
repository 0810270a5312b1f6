/*
 * Turns a cache value into the string that is stored. A String is returned as it is, so it is not
 * quoted as JSON, and anything else goes through Gson.
 */
package com.torderix.bwtcache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 对象转为 JSON 字符串；null 得到 null，字符串原样保存
 */
internal class ReadConverter<T>(
    private val gson: Gson,
    private val token: TypeToken<T>
) : TypeConverter<T?, String?> {
    override fun convert(value: T?): String? {
        if (value == null) {
            return null
        }
        if (value is String) {
            return value
        }
        // The token's type keeps the generic arguments that the value's runtime class would lose.
        return gson.toJson(value, token.type)
    }
}
