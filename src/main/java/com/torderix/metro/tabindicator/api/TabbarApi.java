/*
 * Issues the tab bar config query: it builds a JSON body from an optional last publish time, adds
 * header values, and calls TabbarService from the service picked by strategyKey. The work
 * subscribes on the IO scheduler and delivers results on the Android main thread.
 */
package com.torderix.metro.tabindicator.api;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class TabbarApi extends BaseApi {
    /**
     * Only later getService calls see a changed key.
     */
    private static String strategyKey = "Gateway";

    public static void setStrategyKey(String strategyKey) {
        TabbarApi.strategyKey = strategyKey;
    }

    private static TabbarService getService() {
        return getService(strategyKey, TabbarService.class);
    }

    /**
     * 查询TAB配置信息
     *
     * @param lastPublishTime 上次发布时间
     * @return TabbarsEntity
     */
    public static Observable<BaseResponse<TabbarsEntity>> queryTabbars(String lastPublishTime) {
        Map<String, String> map = new HashMap<>();
        // Omits last_publish_time when it is empty or "0", the value TabbarsEntity returns when
        // none was received.
        if (!StringUtil.isEmpty(lastPublishTime) && !"0".equals(lastPublishTime)) {
            map.put("last_publish_time", lastPublishTime);
        }

        String json = strMapToJson(map);

        Map<String, String> headMap = getHeaderMap((String) null);

        return getService().queryTabbars(headMap, json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
