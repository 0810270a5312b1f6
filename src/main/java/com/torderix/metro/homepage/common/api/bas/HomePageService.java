/*
 * Declares the Retrofit POST endpoints the home page calls. Each one takes a header map and a body
 * already serialised to a string, and returns an RxJava Observable of BaseResponse. Paths are
 * relative to the base URL of the Retrofit instance that builds the service. getUserTrip and
 * getUserTripNew post to the same path with the same result type and differ only in name.
 */
package com.torderix.metro.homepage.common.api.bas;

import com.torderix.metro.basebiz.api.entity.HomeMessagesResponse;
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing;
import com.torderix.metro.homepage.common.api.entity.bas.CommandUrl;
import com.torderix.metro.homepage.common.api.entity.bas.HomePageEntity;
import com.torderix.metro.homepage.common.api.entity.bas.UnilateralCount;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HomePageService {

    /**
     * 获取公告列表
     */
    @POST("bas/mc/v1/app/message/notice-list")
    Observable<BaseResponse<List<NoticeEntityForNanjing>>> getNoticeList(@HeaderMap Map<String, String> header, @Body String
            requestBody);

    /**
     * 获取用户当前行程
     */
    @POST("trip/order/v1/trip/unilateral/count")
    Observable<BaseResponse<UnilateralCount>> getUserTrip(@HeaderMap Map<String, String> header, @Body String
            requestBody);

    @POST("trip/order/v1/trip/unilateral/count")
    Observable<BaseResponse<UnilateralCount>> getUserTripNew(@HeaderMap Map<String, String> header, @Body String
            requestBody);

    @POST
    Observable<BaseResponse<CommandUrl>> parseCommandText(@Url String url, @HeaderMap Map<String, String> header, @Body
    String
                                                                  requestBody);

    @POST("bas/listen-scene/v2/posts/adPostsList")
    Observable<BaseResponse<HomePageEntity>> getHomePageData(@HeaderMap Map<String, String> header, @Body String requestBody);

    /**
     * This returns a raw BaseResponse, so callers get no typed data field, only the response
     * envelope.
     */
    @POST("bas/appmgt/v1/menu/user/sort")
    Observable<BaseResponse> uploadUserGroup(@HeaderMap Map<String, String> header, @Body String
            requestBody);

    /**
     * Returns the operation notices as a DelayNoticeEntity payload.
     */
    @POST("bas/smartstation/v1/ipis/operation/notice/list")
    Observable<BaseResponse<DelayNoticeEntity>> getDelayNotice(@HeaderMap Map<String, String> header, @Body String
            requestBody);

    /**
     * Returns a page of messages wrapped in HomeMessagesResponse. Paging values travel in the
     * string body built by the caller.
     */
    @POST("bas/mc/v1/msg/page-list")
    Observable<BaseResponse<HomeMessagesResponse>> getHomeMessageList(@HeaderMap Map<String, String> header, @Body String
            requestBody);
}
