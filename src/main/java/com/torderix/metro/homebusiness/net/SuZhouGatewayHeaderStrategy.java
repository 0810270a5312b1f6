/*
 * Builds the HTTP headers for requests to the "Gateway" configuration. The constructor fills one
 * map with fixed content-type headers and the app and device identity read from that config.
 * getHeaderMap then sets or removes the per-user token and city entries on that same map before
 * each return, so those two values follow the current login and city state.
 */
package com.torderix.metro.homebusiness.net;

import android.text.TextUtils;

import com.torderix.metro.network.BwtHttpConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.strategy.HeaderStrategy;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;

import java.util.HashMap;
import java.util.Map;

public class SuZhouGatewayHeaderStrategy implements HeaderStrategy {

    /**
     * Shared between calls: the fixed entries are written once in the constructor, and only cityId
     * and token change afterwards.
     */
    private Map<String, String> headerMap;

    public SuZhouGatewayHeaderStrategy() {
        headerMap = new HashMap<>();
        // Read once at construction, so config values that change later are not reflected in these
        // headers.
        BwtHttpConfig config = BwtHttpManager.getInstance().getHttpConfig("Gateway");
        headerMap.put("Accept-Encoding", "utf-8");
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Connection", "keep-alive");
        headerMap.put("Accept", "application/json;charset=utf-8");
        headerMap.put("deviceType", "0");
        headerMap.put("deviceId", config.getDeviceId());
        headerMap.put("bundleId", config.getBundleId());
        headerMap.put("appId", config.getAppId());
        headerMap.put("appKey", config.getAppKey());
        headerMap.put("appSecret", config.getAppSecret());
        headerMap.put("version", config.getVersion());
        headerMap.put("app-version", config.getAppVersion());
        headerMap.put("language", config.getLanguage());
        // versionCode is sent only when the config has a non-empty value; the other config-derived
        // headers are put as they are.
        if (!TextUtils.isEmpty(config.getAppVersionCode())) {
            headerMap.put("versionCode", config.getAppVersionCode());
        }
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // The same map instance is updated and returned every call (DefaultRequestInterceptor copies
        // it under a lock on this strategy). A missing token removes the header, so the previous
        // user's token is not sent.
        String token = UserManager.getInstance(
                BwtHttpManager.getInstance().getApplicationContext()).getToken();
        // Concatenating with "" turns whatever the city id is into text, so the header value is
        // always a String.
        String cityId = CityManager.getCurrCityId() + "";
        if (!TextUtils.isEmpty(cityId)) {
            headerMap.put("cityId", cityId);
        } else {
            headerMap.remove("cityId");
        }
        if (!TextUtils.isEmpty(token)) {
            headerMap.put("token", token);
        } else {
            headerMap.remove("token");
        }
        return headerMap;
    }
}
