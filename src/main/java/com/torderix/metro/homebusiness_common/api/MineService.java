/*
 * Declares the Retrofit endpoints that MineApi calls. Each method POSTs a prebuilt JSON string as
 * body, with caller-supplied headers, to a path relative to the base URL of the strategy MineApi
 * obtained the service from. Each returns an Observable of a BaseResponse wrapping the parsed
 * result.
 */
package com.torderix.metro.homebusiness_common.api;

import com.torderix.metro.basebiz.api.entity.bas.ModuleGroupEntity;
import com.torderix.metro.homebusiness_common.model.CouponsData;
import com.torderix.metro.homebusiness_common.model.MessageData;
import com.torderix.metro.homebusiness_common.model.MessageDataNew;
import com.torderix.metro.homebusiness_common.model.OrderData;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface MineService {

    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
     * The returned Observable is cold: no request goes out until it is subscribed.
     */
    @POST("bas/appmgt/v3/app-menus")
    Observable<BaseResponse<ModuleGroupEntity>> getModuleGroup(@HeaderMap Map<String,String> headers, @Body String params);
    /**
     * 卡券大类
     * **/
    @POST("api/card/coupon/queryCategoryCoupons")
    Observable<BaseResponse<Map<String, CouponsData>>> queryCategoryCoupons(@HeaderMap Map<String,String> headers, @Body String params);
    /**
     * 订单列表
     * **/
    @POST("bff/app/index/trade/order/list")
    Observable<BaseResponse<List<OrderData>>> getOrderList(@HeaderMap Map<String,String> headers,@Body String params);
    /**
     * 首页消息
     * **/
    @POST("app/message/new/list")
    Observable<BaseResponse<MessageData>> getMessageList(@HeaderMap Map<String,String> headers,@Body String params);
    /**
     * 中心消息
     * **/
    @POST("bas/mc/v1/msg/msg-center")
    Observable<BaseResponse<List<MessageDataNew.MessagesBeanNew>>> getMessageListNew(@HeaderMap Map<String,String> headers,@Body String params);
}
