/*
 * Converts the stored user info and its wrapper to and from JSON with one shared Gson instance.
 * The readers catch any exception and return null, so corrupt or unexpected text reads the same as
 * missing data. The writers turn null into null.
 */
package com.torderix.metro.sharedata.utils;

import com.google.gson.Gson;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.sharedata.model.BwtUserInfoWrapper;

/**
 * JSON of the stored user info and its wrapper; a text that does not parse gives null.
 */
public class ParseUtil {

    private static final Gson GSON = new Gson();

    /**
     * Gson also returns null for null or empty input, so callers must handle null whether or not
     * parsing failed.
     */
    public static BwtUserInfo jsonToUserInfo(String json) {
        try {
            return GSON.fromJson(json, BwtUserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String userToJson(BwtUserInfo info) {
        return info == null ? null : GSON.toJson(info);
    }

    public static BwtUserInfoWrapper jsonToUserInfoWrapper(String json) {
        try {
            return GSON.fromJson(json, BwtUserInfoWrapper.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String userInfoWrapperToJson(BwtUserInfoWrapper wrapper) {
        return wrapper == null ? null : GSON.toJson(wrapper);
    }
}
