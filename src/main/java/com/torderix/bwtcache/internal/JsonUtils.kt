/*
 * Gson-backed extensions that parse a string into an object of a reflective `Type` or render any
 * object as JSON.
 */
package com.torderix.bwtcache.internal

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

object JsonUtils {

    private val gson: Gson = Gson()

    @Suppress("UNCHECKED_CAST")
    @Throws(JsonSyntaxException::class)
    fun <T> String.toObject(type: Type): T {
        try {
            return gson.fromJson(this, type)
        }catch (e:JsonSyntaxException){
            return this  as T
        }
    }

    fun Any.toJSONString(): String = gson.toJson(this)

}
