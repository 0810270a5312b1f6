/*
 * Retrofit interface for the two home-menu endpoints. Both are POST requests whose JSON body
 * arrives as a prebuilt string together with a header map from the caller, and each returns an
 * RxJava observable of the wrapped response.
 */
package com.torderix.metro.homebusiness.api;

import com.torderix.metro.basebiz.api.entity.bas.ModuleGroupEntity;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface SuHomeService {

    /**
     * Returns the menu groups for one page code; SuHomeApi.getModuleGroup is its caller.
     */
    @POST("bas/appmgt/v3/app-menus")
    Observable<BaseResponse<ModuleGroupEntity>> getModuleGroup(@HeaderMap Map<String, String> headerMap,
                                            @Body String reqStr);

    @POST("bas/appmgt/v1/menu/user/sort")
    Observable<BaseResponse> uploadUserGroup(@HeaderMap Map<String, String> headerMap,
                                                     @Body String reqStr);

}
