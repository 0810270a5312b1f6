/*
 * Builds the home and personal-center network calls. Each public method assembles request headers
 * from getHeaderMap(null) and a JSON string body, then picks a MineService bound to one strategy
 * key. It returns a Retrofit Observable that subscribes on the io scheduler and delivers on the
 * Android main thread. The home service reads the mutable strategyKey on every call, so
 * setStrategyKey only affects requests built after it runs.
 */
package com.torderix.metro.homebusiness_common.api;

import com.torderix.metro.basebiz.api.entity.bas.ModuleGroupEntity;
import com.torderix.metro.homebusiness_common.model.CouponsData;
import com.torderix.metro.homebusiness_common.model.MessageData;
import com.torderix.metro.homebusiness_common.model.MessageDataNew;
import com.torderix.metro.homebusiness_common.model.OrderData;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineApi extends BaseApi {
    /**
     * Strategy key used by getHomeService. It is read each time a home request is built, so
     * changing it through setStrategyKey switches the target of later getModuleGroup and
     * getMessageListNew calls, but not of Observables already created.
     */
    private static String strategyKey = "Gateway";


    private static MineService getHomeService() {
        return getService(strategyKey, MineService.class);
    }

    private static MineService getSuHomeService() {
        return getService("suzhou_http_strategy", MineService.class);
    }

    private static MineService getBusinessService() {
        return getService("Business_LX", MineService.class);
    }

    private static MineService getMsxService() {
        return getService("MSXLocal", MineService.class);
    }

    /**
     * 获取首页 菜单数据
     *
     * @param pageCode        首页类型
     * @param lastPublishTime 最后变更时间，为空或 "0" 时不传
     */
    public static Observable<BaseResponse<ModuleGroupEntity>> getModuleGroup(String pageCode, String lastPublishTime) {
        Map<String, String> map = new HashMap<>();
        map.put("page_code", pageCode);
        // A null, empty or "0" time is left out. With ("home", "0") the body holds only page_code,
        // while ("home", "123") also carries last_publish_time.
        if (!StringUtil.isEmpty(lastPublishTime) && !"0".equals(lastPublishTime)) {
            map.put("last_publish_time", lastPublishTime);
        }
        String strMapToJson = strMapToJson(map);
        Map<String, String> headMap = getHeaderMap(null);
        // Work runs on the io pool and results arrive on the main thread, so callers may update
        // views directly in their consumers.
        return getHomeService().getModuleGroup(headMap, strMapToJson).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 卡券大类
     */
    public static Observable<BaseResponse<Map<String, CouponsData>>> queryCategoryCoupons() {
        Map<String, String> headMap = getHeaderMap(null);
        // The parameterless calls send the empty JSON object "{}" as body, so the request carries
        // no parameters besides the headers.
        return getBusinessService().queryCategoryCoupons(headMap, "{}").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 订单列表
     */
    public static Observable<BaseResponse<List<OrderData>>> getOrderList() {
        Map<String, String> headMap = getHeaderMap(null);
        return getBusinessService().getOrderList(headMap, "{}").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 首页消息
     */
    public static Observable<BaseResponse<MessageData>> getMessageList() {
        Map<String, String> headMap = getHeaderMap(null);
        return getMsxService().getMessageList(headMap, "{}").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 中心消息
     */
    public static Observable<BaseResponse<List<MessageDataNew.MessagesBeanNew>>> getMessageListNew() {
        Map<String, String> headMap = getHeaderMap(null);
        return getHomeService().getMessageListNew(headMap, "{}").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    public static void setStrategyKey(String strategyKey) {
        MineApi.strategyKey = strategyKey;
    }
}
