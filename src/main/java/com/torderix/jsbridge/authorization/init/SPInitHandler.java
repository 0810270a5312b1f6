/*
 * Stores the whole authorization configuration as one JSON string in shared preferences. At
 * startup it loads that string back to fill ApiAuthManager, so a configuration is available
 * without waiting for the network.
 */
package com.torderix.jsbridge.authorization.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.jsbridge.authorization.ApiAuthManager;
import com.torderix.jsbridge.authorization.data.AuthConfigBean;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.tools.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 用sp的方式init
 */
public class SPInitHandler implements InitHandler {
    /**
     * File and key together locate the single cached string, and saveCache and getCache must use
     * the same pair.
     */
    private static final String CACHE_FILE_NAME = "bwt_jsbridge_module_info_cache_file";
    private static final String CACHE_KEY_NAME = "bwt_jsbridge_module_info_cache_key";
    private static final Gson sGson=new Gson();
    /**
     * Always reports true, whether or not a cache was found. With no cache the manager is left
     * unchanged.
     */
    @Override
    public boolean init() {
        Log.d(TAG, "SPInitHandler start init");
        AuthConfigBean config = getCache(BaseApplication.getINSTANCE());
        if(config!=null){
            //初始化内存
            ApiAuthManager.getInstance().setApiAuthMap(config.getMap());
            Log.d(TAG, "SPInitHandler start update");
        }
        return true;
    }

    /**
     * Overwrites any earlier cached configuration with the JSON of the given bean.
     */
    public static void  saveCache(Context context,AuthConfigBean list){
        SPUtil.put(context,CACHE_FILE_NAME,CACHE_KEY_NAME,sGson.toJson(list));
    }

    public static AuthConfigBean getCache(Context context){
        String cacheString=SPUtil.getString(context,CACHE_FILE_NAME,CACHE_KEY_NAME);
        // A missing or empty value means nothing has been cached yet.
        if(TextUtils.isEmpty(cacheString)) return null;
        // A malformed cached string makes Gson throw here, and it is treated as no cache.
        try {
            return sGson.fromJson(cacheString,AuthConfigBean.class);
        } catch (JsonParseException e) {
            Log.w(TAG, "SPInitHandler cache parse failed", e);
            return null;
        }
    }
}
