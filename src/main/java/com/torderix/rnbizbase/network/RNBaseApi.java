/*
 * Shared helpers for the React Native request APIs: building the server base URL from module
 * configuration, and preparing optional field encryption in a request parameter map.
 * generateEncryptParams changes the map it is given, encrypting the listed fields and removing its
 * control keys, so callers must run it before they serialize the map.
 */
package com.torderix.rnbizbase.network;

import android.text.TextUtils;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.network.utils.HttpReqParamUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.rnbizbase.utils.JsonUtil;
import com.google.gson.JsonPrimitive;
import com.hjy.encryption.Aes;

import java.util.Map;

public class RNBaseApi extends BaseApi {
    private static final String ENCRYPT_FILED_KEY = "enctyptFiled";
    private static final String RANDOM_FIELD_KEY = "randomField";

    /**
     * Builds the base URL by joining the apiDomain entry for the current release-or-debug build
     * with the apiServerModulePath entry, when one is requested; nothing is inserted between the
     * two values.
     */
    protected static String getServerDomain(boolean withServerModulePath) {
        Map<String, String> config = BwtAutoModuleRegister.getInstance().getConfig();
        BwtConfigPath configPath = new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("apiDomain");
        return config.get(configPath.toString()) +
                (withServerModulePath ? config.get(new BwtConfigPath().appPath("appInfo").appPath("apiServerModulePath").toString()) : "");
    }

    // Returns the generated AES key, or the caller-supplied random field, or null
    protected static String generateEncryptParams(Map<String, Object> map) {
        String aesKey = null;
        String randomFiled = null;
        // enctyptFiled takes precedence: when both keys are present and non-empty, a key is
        // generated and randomField stays in the map untouched.
        if (map.containsKey(ENCRYPT_FILED_KEY) &&
                !TextUtils.isEmpty(map.get(ENCRYPT_FILED_KEY).toString())) {
            aesKey = HttpReqParamUtil.genAesKey();
        } else if (map.containsKey(RANDOM_FIELD_KEY) &&
                !TextUtils.isEmpty(map.get(RANDOM_FIELD_KEY).toString())){
            randomFiled = JsonUtil.objectToString(map.get(RANDOM_FIELD_KEY));
        }
        if (!TextUtils.isEmpty(randomFiled)) {
            map.remove(RANDOM_FIELD_KEY);
        }
        // Example: {enctyptFiled:"a,b", a:"x", b:""} ends as {a:<ciphertext of x>, b:""}, and the
        // generated key is returned in place of any random field.
        if (!TextUtils.isEmpty(aesKey)) {
            encryptFiled(map, map.get(ENCRYPT_FILED_KEY), aesKey);
            map.remove(ENCRYPT_FILED_KEY);
            randomFiled = aesKey;
        }
        return randomFiled;
    }

    /**
     * value names the fields to encrypt as a comma-separated list; it must be a String or a string
     * JsonPrimitive, otherwise nothing is encrypted.
     */
    private static void encryptFiled(Map<String, Object> map, Object value, String aesKey) {
        String strLst;
        if (value instanceof String) {
            strLst = (String) value;
        } else if (value instanceof JsonPrimitive) {
            JsonPrimitive jsonPrimitive = (JsonPrimitive) value;
            if (jsonPrimitive.isString()) {
                strLst = jsonPrimitive.getAsString();
            } else {
                strLst = "";
            }
        } else {
            strLst = "";
        }
        if (!TextUtils.isEmpty(strLst)) {
            // Names are not trimmed, so "a, b" looks up the key " b"; fields whose string form is
            // empty keep their value.
            String[] split = strLst.split(",");
            for (String s : split) {
                String oldValue = JsonUtil.objectToString(map.get(s));
                if (!TextUtils.isEmpty(oldValue)) {
                    map.put(s, Aes.encryptByECBPKCS5(oldValue, aesKey));
                }
            }
        }
    }
}
