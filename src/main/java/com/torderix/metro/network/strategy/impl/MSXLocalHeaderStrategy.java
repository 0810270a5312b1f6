/*
 * Supplies headers for requests that use the "MSXLocal" config, keeping one map per instance. The
 * constructor writes the fixed headers, the config fields and a first sequence. Each getHeaderMap
 * call then sets or removes userId, cityId and token from UserManager and CityManager, writes a
 * new sequence and returns that same map. Unlike MSX0200HeaderStrategy, the version header comes
 * from the config and no app-version header is added.
 */
package com.torderix.metro.network.strategy.impl;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.network.BwtHttpConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.strategy.HeaderStrategy;
import com.torderix.metro.network.utils.SequenceUtil;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;

import java.util.HashMap;
import java.util.Map;

public class MSXLocalHeaderStrategy implements HeaderStrategy {

    /**
     * A single map per instance, changed and returned on every call, so the same map object is
     * handed out for each request; DefaultRequestInterceptor copies it under a lock on this strategy.
     */
    private Map<String, String> headerMap = new HashMap<>();

    /**
     * The config is read only here, so the MSXLocal config must be registered before construction
     * and later config changes are not picked up.
     */
    public MSXLocalHeaderStrategy(){
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("MSXLocal");
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Connection", "keep-alive");
        headerMap.put("Accept", "application/json");
        headerMap.put("deviceType", "Android");
        // This first sequence is overwritten by the first getHeaderMap call, since that call
        // writes a new one before returning.
        String sequence = SequenceUtil.genSequence(10);
        headerMap.put("sequence", sequence);
        headerMap.put("deviceId", httpConfig.getDeviceId());
        headerMap.put("bundleId", httpConfig.getBundleId());
        headerMap.put("appId", httpConfig.getAppId());
        headerMap.put("appKey", httpConfig.getAppKey());
        headerMap.put("appSecret", httpConfig.getAppSecret());
        headerMap.put("version", httpConfig.getVersion());
        headerMap.put("language", httpConfig.getLanguage());
        // versionCode is omitted when the config has none, rather than sent empty.
        if(!TextUtils.isEmpty(httpConfig.getAppVersionCode())){
            headerMap.put("versionCode", httpConfig.getAppVersionCode());
        }
        headerMap.put("User-Agent", httpConfig.getUserAgent());
    }

    @Override
    public Map<String, String> getHeaderMap() {
        Context context = BwtHttpManager.getInstance().getApplicationContext();
        // User id and token are read per call so the headers track logins and logouts between
        // requests.
        String userId = UserManager.getInstance(context).getUserInfo().getUserId();
        String token = UserManager.getInstance(context).getToken();
        // Concatenation gives the id as text, such as 5 becoming "5".
        String currCityId = CityManager.getCurrCityId() + "";

        // An empty or null user id removes the key, so the id of an earlier user is not carried
        // into a later request.
        if(!TextUtils.isEmpty(userId)){
            headerMap.put("userId", userId);
        }
        else {
            headerMap.remove("userId");
        }


        if (!TextUtils.isEmpty(currCityId)) {
            headerMap.put("cityId", currCityId);
        }
        else {
            headerMap.remove("cityId");
        }

        // A missing token removes the key for the same reason, since the map outlives each call.
        if (!TextUtils.isEmpty(token)) {
            headerMap.put("token", token);
        } else {
            headerMap.remove("token");
        }

        // fresh sequence for every request
        String sequence = SequenceUtil.genSequence(10);
        headerMap.put("sequence", sequence);

        return headerMap;
    }
}
