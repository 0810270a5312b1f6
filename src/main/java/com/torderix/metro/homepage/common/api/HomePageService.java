package com.torderix.metro.homepage.common.api;

import com.torderix.metro.homepage.common.api.entity.NoticeResult;
import com.torderix.metro.homepage.common.api.entity.TripResult;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Older home endpoints on the MSX server.
 */
public interface HomePageService {

    /**
     * 首页公告
     */
    @POST("app/notice/v1/getAnnouncement")
    Observable<BaseResponse<NoticeResult>> getAnnouncement(@HeaderMap Map<String, String> header, @Body String requestBody);

    /**
     * 用户未完成的行程；errcode 1103/1104 表示有未下行的行程
     */
    @POST("app/trip/v1/getUserTrip")
    Observable<BaseResponse<TripResult>> getUserTrip(@HeaderMap Map<String, String> header, @Body String requestBody);
}
