/*
 * Builds the HTTP headers for requests that use the "Business_LX" entry of BwtHttpManager. The
 * constructor fills a single map once with the fixed content headers and the app and device fields
 * from that config. Compared with the gateway headers, it adds an Accept-Encoding header, a
 * charset on Accept, and no User-Agent. Each getHeaderMap call then sets or removes the token and
 * city id, read from UserManager and CityManager, on that same map and returns it.
 */
package com.torderix.metro.network.strategy.impl;

import android.text.TextUtils;

import com.torderix.metro.network.BwtHttpConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.strategy.HeaderStrategy;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;

import java.util.HashMap;
import java.util.Map;

public class LxBusinessHeaderStrategy implements HeaderStrategy {

    /**
     * A single map per instance, changed and returned on every call, so the same map object is
     * handed out for each request; DefaultRequestInterceptor copies it under a lock on this strategy.
     */
    private Map<String, String> headerMap = new HashMap<>();

    /**
     * Every config-derived value is written only here, so it stays fixed for the life of the
     * instance and the Business_LX config must exist before construction.
     */
    public LxBusinessHeaderStrategy(){
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("Business_LX");
        headerMap.put("Accept-Encoding", "utf-8");
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Connection", "keep-alive");
        headerMap.put("Accept", "application/json;charset=utf-8");
        headerMap.put("deviceType", "0");
        headerMap.put("deviceId", httpConfig.getDeviceId());
        headerMap.put("bundleId", httpConfig.getBundleId());
        headerMap.put("appId", httpConfig.getAppId());
        headerMap.put("appKey", httpConfig.getAppKey());
        headerMap.put("appSecret", httpConfig.getAppSecret());
        headerMap.put("version", httpConfig.getVersion());
        headerMap.put("app-version", httpConfig.getAppVersion());
        headerMap.put("language", httpConfig.getLanguage());
        // versionCode is added only when the config gives a non-empty value, so the header is
        // absent rather than blank.
        if(!TextUtils.isEmpty(httpConfig.getAppVersionCode())){
            headerMap.put("versionCode", httpConfig.getAppVersionCode());
        }
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // The token comes from UserManager on each call, so a login or logout between requests is
        // seen by the next request.
        UserManager userManager = UserManager.getInstance(BwtHttpManager.getInstance().getApplicationContext());
        String token = userManager.getToken();
        // String concatenation turns the city id into text; an id of 3 gives "3".
        String currCityId = CityManager.getCurrCityId() + "";
        if (!TextUtils.isEmpty(currCityId)) {
            headerMap.put("cityId", currCityId);
        }else {
            headerMap.remove("cityId");
        }

        // Removing the key when the token is null or empty stops a token left from a previous call
        // from being sent again.
        if (!TextUtils.isEmpty(token)) {
            headerMap.put("token", token);
        } else {
            headerMap.remove("token");
        }
        return headerMap;
    }
}
