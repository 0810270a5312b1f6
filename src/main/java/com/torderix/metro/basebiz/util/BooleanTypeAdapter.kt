/*
 * Gson adapter that reads a Boolean from JSON booleans, numbers, strings or null, and writes only
 * non-null values, as JSON booleans.
 */
package com.torderix.metro.basebiz.util

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class BooleanTypeAdapter:TypeAdapter<Boolean>() {
    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: Boolean?) {
        // A null value writes nothing at all, not even a JSON null.
        if (value == null) {
            return
        }
        out?.value(value)
    }

    override fun read(jsonReader: JsonReader?): Boolean {
        //根据后台的接口来，不是Boolean就是Int;
        val peek: JsonToken? = jsonReader?.peek()
        // The token is peeked first so that the matching next call consumes exactly one value;
        // arrays, objects and names fall through to the exception.
        when (peek) {
            JsonToken.BOOLEAN -> return jsonReader!!.nextBoolean()
            JsonToken.NULL -> return false
            // Any nonzero integer is true; nextInt throws for a value such as 1.5 or one outside
            // the Int range.
            JsonToken.NUMBER -> return jsonReader!!.nextInt() != 0
            JsonToken.STRING ->  return toBoolean(jsonReader!!.nextString())
            else -> throw JsonParseException("Expected BOOLEAN or NUMBER but was $peek")
        }
    }

    /**
     * A null or empty string gives false, "TRUE" gives true, "False" gives false and "yes" gives
     * true.
     */
    private fun toBoolean(value: String?):Boolean {
        if (value.isNullOrEmpty()) {
            return false // Paranoid about empty string.
        }
        // Any non-empty string other than exactly "0" or "false" (in any case) yields true.
        return if (value.equals("true", true)) true else !(value.equals("0", false) || value.equals("false", true))
    }
}
