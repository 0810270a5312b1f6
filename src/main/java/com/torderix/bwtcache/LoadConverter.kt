package com.torderix.bwtcache

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

internal class LoadConverter<T> (
    private val gson: Gson,
    private val token: TypeToken<T>
) : TypeConverter<String?, T?> {
    /**
     * Null input gives null. Text that is not valid JSON is returned as is, which fits only when T
     * is String.
     */
    override fun convert(value: String?): T? {
        return try {
            gson.fromJson(value, token.type)
        } catch (ignore: JsonSyntaxException) {
            // not valid JSON for the target type: hand back the raw string
            value as T?
        }
    }
}
