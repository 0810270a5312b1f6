/*
 * Supplies Gson-backed converters for a Type, LoadConverter from stored strings and ReadConverter
 * to strings, both sharing one Gson instance.
 */
package com.torderix.bwtcache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 描述：管理存取转换
 *
 */
internal class GsonConverter : TypeConverterFactory {
    private val gson = Gson()

    override fun loadTypeConverter(type: Type): TypeConverter<String?, *> {
        return LoadConverter(gson, TypeToken.get(type)) as TypeConverter<String?, *>
    }

    override fun readTypeConverter(type: Type): TypeConverter<*, String?> {
        return ReadConverter(gson, TypeToken.get(type)) as TypeConverter<*, String?>
    }
}
