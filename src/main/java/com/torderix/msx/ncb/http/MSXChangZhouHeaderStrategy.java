/*
 * Builds the header map attached to each HTTP request: fixed content and device headers, app
 * identity values from the HTTP config registered as "MSXLocal", and user, city and token values
 * that are added only when non-empty. Each call makes a new map and a new sequence, so no header
 * state is shared between requests.
 */
package com.torderix.msx.ncb.http;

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

/**
 * http请求时需要设置的请求头header
 */
public class MSXChangZhouHeaderStrategy implements HeaderStrategy {

    @Override
    public Map<String, String> getHeaderMap() {
        // A config must already be registered under this name, since its getters are called
        // directly below.
        BwtHttpConfig bizConfig = BwtHttpManager.getInstance().getHttpConfig("MSXLocal");
        //公共参数
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Accept-Encoding", "gzip, deflate");
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Connection", "keep-alive");
        headerMap.put("Accept", "application/json");
        headerMap.put("deviceType", "Android");
        // A new sequence is generated on every call, so two requests never reuse one map's value.
        headerMap.put("sequence", SequenceUtil.genSequence(10));
        headerMap.put("deviceId", bizConfig.getDeviceId());
        headerMap.put("bundleId", bizConfig.getBundleId());
        headerMap.put("appId", bizConfig.getAppId());
        headerMap.put("appKey", bizConfig.getAppKey());
        headerMap.put("appSecret", bizConfig.getAppSecret());
        headerMap.put("version", "0200");
        headerMap.put("app-version", bizConfig.getAppVersion());
        headerMap.put("language", bizConfig.getLanguage());

        // versionCode is optional: if the config holds null or empty text, the header is left out
        // rather than sent blank.
        if (!TextUtils.isEmpty(bizConfig.getAppVersionCode())) {
            headerMap.put("versionCode", bizConfig.getAppVersionCode());
        }
        Context context = BwtHttpManager.getInstance().getApplicationContext();
        // The user info object is used directly, so it must exist; userId and token may still be
        // empty and are checked below.
        String userId = UserManager.getInstance(context).getUserInfo().getUserId();
        String token = UserManager.getInstance(context).getToken();
        // Concatenating with "" turns the city id into text that is never null.
        String cityId = "" + CityManager.getCurrCityId();
        if (!TextUtils.isEmpty(userId)) {
            headerMap.put("userId", userId);
        }
        if (!TextUtils.isEmpty(cityId)) {
            headerMap.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(token)) {
            headerMap.put("token", token);
        }
        return headerMap;
    }

}
