/*
 * Builds the request headers for the "Gateway" HTTP config: fixed device and app headers are
 * filled once in the constructor, and each getHeaderMap call adds or removes the current token and
 * city id on that same map before returning it.
 */
package com.torderix.business.net;

import android.text.TextUtils;

import com.torderix.metro.network.BwtHttpConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.strategy.HeaderStrategy;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;

import java.util.HashMap;
import java.util.Map;

public class BusinessGatewayHeaderStrategy implements HeaderStrategy {

    private Map<String, String> headerMap = new HashMap<>();

    public BusinessGatewayHeaderStrategy() {
        // The config is read once, so later config changes do not reach an existing instance's
        // fixed headers.
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("Gateway");
        headerMap.put("Accept-Encoding", "utf-8");
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Connection", "keep-alive");
        headerMap.put("Accept", "application/json;charset=utf-8");
        //0:android
        headerMap.put("deviceType", "0");
        headerMap.put("deviceId", httpConfig.getDeviceId());
        headerMap.put("bundleId", httpConfig.getBundleId());//app安装包的bundleId
        headerMap.put("appId", httpConfig.getAppId());//sdk平台上app
        headerMap.put("appKey", httpConfig.getAppKey());
        headerMap.put("appSecret", httpConfig.getAppSecret());
        headerMap.put("version", httpConfig.getVersion()); //app版本
        headerMap.put("app-version", httpConfig.getAppVersion());
        headerMap.put("language", httpConfig.getLanguage());

        // versionCode is sent only when the config has a non-empty one.
        if (!TextUtils.isEmpty(httpConfig.getAppVersionCode())) {
            headerMap.put("versionCode", httpConfig.getAppVersionCode());
        }
    }

    @Override
    public Map<String, String> getHeaderMap() {
        String token = UserManager.getInstance(BwtHttpManager.getInstance().getApplicationContext()).getToken();
        // Concatenation makes a String, so the removal branch below runs only when that text is
        // empty.
        String cityId = "" + CityManager.getCurrCityId();

        if (!TextUtils.isEmpty(cityId)) {
            headerMap.put("cityId", cityId);//动态添加cityId
        } else {
            headerMap.remove("cityId");
        }

        if (!TextUtils.isEmpty(token)) {
            headerMap.put("token", token);//动态添加登录后的token
        } else {
            // Removal matters because the map persists across calls; a logged-out request would
            // otherwise carry the earlier token.
            headerMap.remove("token");//动态删除未登录前的token
        }
        return headerMap;
    }
}
