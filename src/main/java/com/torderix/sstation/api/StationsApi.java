/*
 * Builds and sends the paged station-list request through Retrofit and RxJava. Each call makes a
 * fresh AES key for the headers and packs the page and scene arguments into a JSON body. It
 * returns an Observable that runs on the io scheduler and delivers on the Android main thread.
 */
package com.torderix.sstation.api;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.network.utils.HttpReqParamUtil;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.sstation.entity.StationBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class StationsApi extends BaseApi {

    /**
     * Static, so a value set through setStrategyKey applies to every later request from any
     * caller. It is passed to getService to pick the service instance.
     */
    private static String strategyKey = "Gateway";

    public static void setStrategyKey(String strategyKey) {
        StationsApi.strategyKey = strategyKey;
    }

    private static StationsService getStationsService() {
        return getService(strategyKey, StationsService.class);
    }

    /**
     * 服务门店列表
     */
    public static Observable<BaseResponse<StationBean>> queryStationLines(String serviceId, int sceneType,
                                                                          int pageIndex, int pageSize) {
        String aesKey = HttpReqParamUtil.genAesKey();
        Map<String, String> headerMap = getHeaderMap(aesKey);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("service_id", serviceId); // 服务标记
        paramsMap.put("page_no", pageIndex);    // 当前页
        paramsMap.put("page_size", pageSize);   // 分页大小
        paramsMap.put("scene_type", sceneType); // 站点导向场景类型
        String paramData = mapToJson(paramsMap);
        // The presenter's callbacks update views directly, and they rely on observeOn(mainThread)
        // here to run on the main thread.
        return getStationsService().queryStationLines(headerMap, paramData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
