/*
 * Gson adapter that reads an Int from JSON numbers, booleans, numeric strings or null, and writes
 * only non-null values, as JSON numbers.
 */
package com.torderix.metro.basebiz.util

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class IntTypeAdapter:TypeAdapter<Int>() {

    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: Int?) {
        if (value == null) {
            return
        }
        out?.value(value)
    }

    override fun read(jsonReader: JsonReader?): Int {
        //根据后台的接口来，不是Boolean就是Int;
        val peek: JsonToken? = jsonReader?.peek()
        when (peek) {
            // true becomes 1 and false becomes 0.
            JsonToken.BOOLEAN -> return if (jsonReader!!.nextBoolean()) 1 else 0
            JsonToken.NULL -> return 0
            JsonToken.NUMBER -> return jsonReader!!.nextInt()
            // The string is parsed with toInt, so "12" gives 12, while "" or "1.5" throws
            // NumberFormatException.
            JsonToken.STRING -> return (jsonReader!!.nextString().toInt())
            else -> throw JsonParseException("Expected Int or NUMBER but was $peek")
        }
    }
}
