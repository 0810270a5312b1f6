/*
 * Supplies the headers for gateway requests. Device, app and language headers are copied once from
 * the "Gateway" HTTP config when the strategy is built. Each getHeaderMap call then refreshes the
 * user-dependent cityId and token entries in that same map before returning it.
 */
package com.torderix.jsbridge.network;

import android.text.TextUtils;

import com.torderix.metro.network.BwtHttpConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.strategy.HeaderStrategy;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 网关
 */
public class H5BusinessGatewayHeaderStrategy implements HeaderStrategy {

    /**
     * The map is built once and reused. getHeaderMap updates cityId and token in place on every
     * call, so every caller receives this same mutable instance; DefaultRequestInterceptor calls it
     * and copies the map under a lock on this strategy.
     */
    private Map<String,String> headerMap;
    /**
     * Reads the config registered under "Gateway", so that config must be set up before this
     * strategy is constructed; values copied here do not follow later config changes.
     */
    public H5BusinessGatewayHeaderStrategy() {
        headerMap = new HashMap<>();
        BwtHttpConfig bwtHttpConfig = BwtHttpManager.getInstance().getHttpConfig("Gateway");

        headerMap.put("Accept-Encoding","utf-8");
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Connection", "keep-alive");
        headerMap.put("Accept","application/json;charset=utf-8");
        headerMap.put("deviceType", "0");
        headerMap.put("deviceId", bwtHttpConfig.getDeviceId());
        headerMap.put("bundleId",bwtHttpConfig.getBundleId());

        headerMap.put("appId",bwtHttpConfig.getAppId());
        headerMap.put("appKey",bwtHttpConfig.getAppKey());
        headerMap.put("appSecret",bwtHttpConfig.getAppSecret());
        headerMap.put("version",bwtHttpConfig.getVersion());
        headerMap.put("app-version",bwtHttpConfig.getAppVersion());

        headerMap.put("language",bwtHttpConfig.getLanguage());

        // versionCode is sent only when the config has a non-empty value; the other identity
        // headers are put even if their values are empty or null.
        if (!TextUtils.isEmpty(bwtHttpConfig.getAppVersionCode())) {
            headerMap.put("versionCode", bwtHttpConfig.getAppVersionCode());
        }
    }

    @Override
    public Map<String, String> getHeaderMap() {

        UserManager userManager = UserManager.getInstance(BwtHttpManager.getInstance().getApplicationContext());
        String token = userManager.getToken();
        // Concatenating with "" turns the id into a String; the cityId header is removed only when
        // that String is empty, so a stale value from an earlier call never lingers.
        String currCityId = "" + CityManager.getCurrCityId();

        if (!TextUtils.isEmpty(currCityId)) {
            headerMap.put("cityId", currCityId);
        } else {
            headerMap.remove("cityId");
        }

        // Removing the token when there is none keeps a logged-out request from carrying the
        // previous user's token in this shared map.
        if (!TextUtils.isEmpty(token)) {
            headerMap.put("token", token);
        } else {
            headerMap.remove("token");
        }
        return headerMap;
    }
}
