/*
 * Reads a string field from a Gson JsonObject. A null object, an absent key, or a value whose
 * getAsString throws all end in the catch and yield the initial value.
 */
package com.torderix.metro.ridecode.ui.utils;

import com.google.gson.JsonObject;

public class ParamUtil {
    public static String parseObjString(JsonObject obj, String key) {
        String value = "";
        try {
            value = obj.get(key).getAsString();
        } catch (Exception e) {
            // 字段缺失或无法转为字符串时返回空串
        }
        return value;
    }
}
