/*
 * Supplies headers for requests under the "GatewayUpload" config: the same device, app and
 * language fields as the business headers plus a fixed signType and the config's pubParam. Fixed
 * values are read once in the constructor; cityId and token are updated on each getHeaderMap call,
 * put in when non-empty and removed when empty.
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

public class FileUploadHeaderStrategy implements HeaderStrategy {
    /**
     * Sent as the "signType" header with the same value on every upload request.
     */
    private final String signType = "RSA2FS";

    /**
     * One mutable map: getHeaderMap updates it in place and returns the same instance every time;
     * DefaultRequestInterceptor calls it and copies the map under a lock on this strategy.
     */
    private Map<String,String> headerMap;

    public FileUploadHeaderStrategy(){
        headerMap = new HashMap<>();
        // The "GatewayUpload" config must exist before construction, as it is used without a null
        // check.
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("GatewayUpload");
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Connection", "keep-alive");
        headerMap.put("Accept", "application/json");
        headerMap.put("deviceType", "0");
        headerMap.put("deviceId", httpConfig.getDeviceId());
        headerMap.put("bundleId",httpConfig.getBundleId());
        headerMap.put("appId",httpConfig.getAppId());
        headerMap.put("appKey",httpConfig.getAppKey());
        headerMap.put("appSecret",httpConfig.getAppSecret());
        headerMap.put("version",httpConfig.getVersion());
        headerMap.put("app-version",httpConfig.getAppVersion());
        headerMap.put("language", httpConfig.getLanguage());
        headerMap.put("signType", signType);
        if(!TextUtils.isEmpty(httpConfig.getAppVersionCode())){
            headerMap.put("versionCode",httpConfig.getAppVersionCode());
        }
        // Like the other config values, a null pubParam stays in the map and is skipped by the
        // request interceptor when headers are added.
        headerMap.put("pubParam",httpConfig.getPubParam());
        headerMap.put("User-Agent", httpConfig.getUserAgent());
    }

    @Override
    public Map<String, String> getHeaderMap() {
        String token = UserManager.getInstance(BwtHttpManager.getInstance().getApplicationContext()).getToken();
        String cityId = "" + CityManager.getCurrCityId();
        if (!TextUtils.isEmpty(cityId)) {
            headerMap.put("cityId", cityId);
        } else {
            headerMap.remove("cityId");
        }

        // The map is reused across calls, so an empty token must be removed, not just left out, or
        // the last one would still be sent.
        if (!TextUtils.isEmpty(token)) {
            headerMap.put("token", token);
        } else {
            headerMap.remove("token");
        }

        return headerMap;
    }
}
