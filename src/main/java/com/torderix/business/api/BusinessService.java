/*
 * Declares the Retrofit endpoints that BusinessApi calls. Each one is a POST to a relative path
 * that takes the header map built by BaseApi and a body already serialised to a JSON string. Each
 * returns an RxJava Observable of a BaseResponse wrapping the model type. Paths resolve against
 * the base URL of the service instance BusinessApi obtained, so only getAccountDetail's path goes
 * through "Gateway" and the rest go through "Business_LX".
 */
package com.torderix.business.api;

import com.torderix.business.model.AccountDetailResponse;
import com.torderix.business.model.AccountResponse;
import com.torderix.business.model.HotSearchDTO;
import com.torderix.business.model.RecommendGoodsResponse;
import com.torderix.business.model.WeiboData;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface BusinessService {

    /**
     * 获取收藏价和返点金额
     */
    @POST("bff/app/index/account")
    Observable<BaseResponse<AccountResponse>> getPointSendAndCarBen(@HeaderMap Map<String, String> headMap, @Body String params);

    /**
     * Called only by getAccountDetail, whose header map is built with a generated AES key.
     */
    @POST("trip/user/v1/wallet/get")
    Observable<BaseResponse<AccountDetailResponse>> getAccountDetail(@HeaderMap Map<String, String> headMap, @Body String params);

    /**
     * 获取搜索推荐商品
     */
    @POST("bff/app/index/goods")
    Observable<BaseResponse<RecommendGoodsResponse>> getGoodsList(@HeaderMap Map<String, String> headMap, @Body String params);

    /**
     * 品牌搜索
     */
    @POST("bff/app/gateways/app/index/itemSearch")
    Observable<BaseResponse<RecommendGoodsResponse>> itemSearch(@HeaderMap Map<String, String> headMap, @Body String params);
    /**
     * 标准搜索
     */
    @POST("bff/app/gateways/app/index/merchantSearch")
    Observable<BaseResponse<RecommendGoodsResponse>> merchantSearch(@HeaderMap Map<String, String> headMap, @Body String params);

    /**
     * 获取推荐商品列表
     */
    @POST("bff/app/index/recommend")
    Observable<BaseResponse<RecommendGoodsResponse>> getRecommendGoodsList(@HeaderMap Map<String, String> headMap, @Body String params);

    /**
     * 曝光数据
     */
    @POST("bff/app/gateways/app/report/v1/see")
    Observable<BaseResponse<Boolean>> reportSpu(@HeaderMap Map<String, String> headMap, @Body String params);

    /**
     * 热搜词
     */
    @POST("bff/app/gateways/app/index/hotSearch")
    Observable<BaseResponse<HotSearchDTO>> hotSearch(@HeaderMap Map<String, String> headMap, @Body String params);

    /*
     * 微博热搜
     */
    @POST("bff/app/gateways/app/index/weibo/hotList")
    Observable<BaseResponse<WeiboData>> getWeiBoHotList(@HeaderMap Map<String, String> headMap, @Body String params);
}
