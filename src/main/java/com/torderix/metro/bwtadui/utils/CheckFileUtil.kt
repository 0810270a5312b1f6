package com.torderix.metro.bwtadui.utils

import android.content.Context
import org.json.JSONObject

/**
 * Reads a JSON object asset of string values, e.g. advert_spaceid_list.json (class name → ad space id).
 */
object CheckFileUtil {

    @JvmStatic
    fun getRouterMap(context: Context, fileName: String): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        try {
            val json = context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
            val obj = JSONObject(json)
            for (key in obj.keys()) {
                map[key] = obj.optString(key)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }
}
