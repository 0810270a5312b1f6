/*
 * Builds the request bodies for two home-menu calls and sends them through the service looked up
 * by the current strategy key. Each call returns an observable that does its work on the IO
 * scheduler and delivers on the Android main thread. The strategy key is shared static state, so
 * changing it affects every later call from anywhere in the app.
 */
package com.torderix.metro.homebusiness.api;

import com.torderix.metro.basebiz.api.entity.bas.ModuleGroupEntity;
import com.torderix.metro.homebusiness.model.UserCustomMenuData;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.StringUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SuHomeApi extends BaseApi{
    /**
     * Read again on each call to getHomeService, so a value set through setStrategyKey applies
     * from the next request onward.
     */
    private static String strategyKey = "Gateway";

    private static SuHomeService getHomeService() {
        return getService(strategyKey, SuHomeService.class);
    }

    public static void setStrategyKey(String strategyKey) {
        SuHomeApi.strategyKey = strategyKey;
    }

    /**
     * 查看APP菜单接口
     * @param page 页面编码
     * @param lastPublishTime 上次发布时间，为空或"0"时不传
     */
    public static Observable<BaseResponse<ModuleGroupEntity>> getModuleGroup(String page, String lastPublishTime) {
        Map<String, String> map = new HashMap<>();
        map.put("page_code", page);
        // Null, empty and "0" all mean there is no previous publish time, so the key is left out
        // of the body instead of being sent.
        if (!StringUtil.isEmpty(lastPublishTime) && !"0".equals(lastPublishTime)) {
            map.put("last_publish_time", lastPublishTime);
        }
        // The body is the flat string map serialised to JSON and sent as a raw string rather than
        // as an object.
        String reqStr = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        return getHomeService().getModuleGroup(headerMap, reqStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传用户排序
     */
    public static Observable<BaseResponse> uploadUserGroup(UserCustomMenuData userCustomMenuData) {
        // Unlike getModuleGroup, the whole menu data object is serialised with a new Gson
        // instance, so its field names become the JSON keys.
        Gson gson = new Gson();
        String req = gson.toJson(userCustomMenuData);
        Map<String, String> headerMap = getHeaderMap(null);
        return getHomeService().uploadUserGroup(headerMap, req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


}
