/*
 * Retrofit endpoint for the tab bar query: POSTs the caller's headers and a prebuilt JSON string
 * body, returning an Observable of the wrapped TabbarsEntity.
 */
package com.torderix.metro.tabindicator.api;

import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface TabbarService {

    /**
     * 查询Tab底bar配置信息
     *
     * @param headMap headMap
     * @param jsonStr jsonStr
     * @return TabbarsEntity 菜单项
     */
    @POST("bas/appmgt/v1/query-tabbars")
    Observable<BaseResponse<TabbarsEntity>> queryTabbars(@HeaderMap Map<String, String> headMap, @Body String jsonStr);
}
