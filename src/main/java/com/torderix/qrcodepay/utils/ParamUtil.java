package com.torderix.qrcodepay.utils;

import com.google.gson.JsonObject;

public class ParamUtil {

    /**
     * A field of the object as a string; an empty string for a null object, a missing field or a
     * value that is not a primitive.
     */
    public static String parseObjString(JsonObject jsonObject, String paramName) {
        String ret = "";
        try {
            ret = jsonObject.get(paramName).getAsString();
        } catch (Exception e) {
            // left empty
        }
        return ret;
    }
}
