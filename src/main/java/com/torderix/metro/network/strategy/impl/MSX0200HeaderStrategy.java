/*
 * Builds a fresh header map on every call for requests that use the "MSXLocal" config, with a new
 * sequence each time. No state is kept between calls. Each call reads the config, the user id and
 * token from UserManager, and the city id from CityManager. The version header is the fixed text
 * "0200" rather than the config's version, which matches the version that MSX0200SignatureStrategy
 * signs.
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

public class MSX0200HeaderStrategy implements HeaderStrategy {
    @Override
    public Map<String, String> getHeaderMap() {
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("MSXLocal");
        // Because the map is new on each call, callers can keep or change the returned map without
        // affecting later requests.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Connection", "keep-alive");
        headerMap.put("Accept", "application/json");
        headerMap.put("deviceType", "Android");
        // The sequence is regenerated per call, so no two requests built here share one sequence
        // value.
        String sequence = SequenceUtil.genSequence(10);
        headerMap.put("sequence", sequence);
        headerMap.put("deviceId", httpConfig.getDeviceId());
        headerMap.put("bundleId", httpConfig.getBundleId());
        headerMap.put("appId", httpConfig.getAppId());
        headerMap.put("appKey", httpConfig.getAppKey());
        headerMap.put("appSecret", httpConfig.getAppSecret());
        headerMap.put("version", "0200");
        headerMap.put("app-version", httpConfig.getAppVersion());
        headerMap.put("language", httpConfig.getLanguage());

        // A null or empty version code leaves versionCode out of the map.
        if(!TextUtils.isEmpty(httpConfig.getAppVersionCode())){
            headerMap.put("versionCode", httpConfig.getAppVersionCode());
        }

        Context context = BwtHttpManager.getInstance().getApplicationContext();
        // The user id and token are read at call time, so headers follow the current login state;
        // userId is sent only when non-empty.
        String userId = UserManager.getInstance(context).getUserInfo().getUserId();
        String token = UserManager.getInstance(context).getToken();
        // Concatenation with an empty string gives the id as text; 7 becomes "7".
        String currCityId = CityManager.getCurrCityId() + "";
        if(!TextUtils.isEmpty(userId)){
            headerMap.put("userId", userId);
        }else {
            headerMap.remove("userId");
        }

        if (!TextUtils.isEmpty(currCityId)) {
            headerMap.put("cityId", currCityId);
        }else {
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
