/*
 * Returns a Gson object's named member as a string, or an empty string if reading it throws, as it
 * does for a missing member.
 */
package com.torderix.biz.ridecodesdk;

import com.google.gson.JsonObject;

public class ParamUtil {

    public static String parseObjString(JsonObject jsonObject, String paramName) {
        String ret = "";
        try {
            ret = jsonObject.get(paramName).getAsString();
        } catch (Exception e) {

        }
        return ret;
    }
}
