package com.melrerex.gzmetrolite.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {
    /**
     * 把String转换成一个bean 为空时返回null
     *
     * @param json String
     * @param cls  目标bean
     * @param <T>  泛型
     * @return T
     */
    public static <T> T toBean(String json, Class<T> cls) {
        if (!StringUtils.isEmpty(json)) {
            return new Gson().fromJson(json, cls);
        } else {
            return null;
        }
    }

    /**
     * 把Map转换成一个bean 为null时返回null
     *
     * @param json Map
     * @param cls  目标bean
     * @param <T>  泛型
     * @return T
     */
    public static <T> T toBean(Map<String, Object> json, Class<T> cls) {
        if (json != null) {
            return new Gson().fromJson(toString(json), cls);
        } else {
            return null;
        }
    }

    /**
     * 把JsonObject转换成一个bean 为null时返回null
     *
     * @param json JsonObject
     * @param cls  目标bean
     * @param <T>  泛型
     * @return T
     */
    public static <T> T toBean(JsonObject json, Class<T> cls) {
        if (json != null) {
            return new Gson().fromJson(toString(json), cls);
        } else {
            return null;
        }
    }

    /**
     * 转换为JSONObject 转换失败返回null
     *
     * @param json  String
     * @return  JSONObject
     */
    public static JSONObject toJson(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            MLog.exception(e);
            return null;
        }
    }

    /**
     * 转换为JSONObject 转换失败返回null
     *
     * @param src  Map
     * @return  JSONObject
     */
    @SuppressWarnings("rawtypes")
    public static JSONObject toJson(Map src) {
        String json = new Gson().toJson(src);
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            MLog.exception(e);
            return null;
        }
    }

    /**
     * 转换为ArrayList
     *
     * @param <T>  T
     * @param json  String
     * @param cls  Class
     * @return  ArrayList
     */
    public static <T> ArrayList<T> toList(String json, Class<T> cls) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);
        if (jsonObjects == null) {
            return null;
        }

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, cls));
        }
        return arrayList;
    }


    /**
     * 转化为map
     * @param json String
     * @return Map
     */
    public static Map<String, Object> toMap(String json) {
        return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * 对象转字符串
     * @param object object
     * @return toString
     */
    public static String toString(Object object) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(object);
    }

    /**
     * 把String转换成Map<String, String>
     *
     * @param json String
     * @return Map
     */
    public static Map<String, String> toStringMap(String json) {
        Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        return map;
    }
}
