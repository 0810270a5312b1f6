package com.torderix.yisdk.jsbridge.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Normalises a page's parameters in place: string values lose surrounding blanks, so an
 * all-blank value counts as empty.
 */
public class ParamHelper {
    public static void process(JSONObject params) {
        if (params == null) {
            return;
        }
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (String key : keys) {
            Object value = params.opt(key);
            if (value instanceof String) {
                try {
                    params.put(key, ((String) value).trim());
                } catch (JSONException e) {
                    // the key exists, so put can't fail
                }
            }
        }
    }
}
