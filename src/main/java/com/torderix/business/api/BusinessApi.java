/*
 * Builds each business request as a JSON string body plus a header map from BaseApi and sends it
 * through the matching BusinessService method. Each method returns an Observable that runs its
 * network work on the io scheduler and delivers results on the Android main thread. Most calls use
 * the service looked up as "Business_LX"; getAccountDetail alone uses "Gateway", a generated AES
 * key for its headers and strMapToJson for its body. The goods calls read the device location from
 * DataHelper and add string coordinates, but they treat a zero longitude differently. Retrofit
 * observables are cold, so a request starts only when the caller subscribes.
 */
package com.torderix.business.api;

import android.text.TextUtils;

import com.torderix.business.BwtBusinessModule;
import com.torderix.business.model.AccountDetailResponse;
import com.torderix.business.model.AccountResponse;
import com.torderix.business.model.HotSearchDTO;
import com.torderix.business.model.RecommendGoodsResponse;
import com.torderix.business.model.ReportSeeData;
import com.torderix.business.model.WeiboData;
import com.torderix.maplocation.TorderixLatLng;
import com.torderix.maplocation.DataHelper;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.utils.HttpReqParamUtil;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessApi extends BaseApi {

    public static final String BUSINESS_HTTP_STRATEGY = "business_http_strategy";

    /**
     * Used by every method here except getAccountDetail.
     */
    private static BusinessService getHomeService() {
        return getService("Business_LX", BusinessService.class);
    }

    public static Observable<BaseResponse<AccountResponse>> getPointSendAndCarBen() {
        Map<String, Object> params = new HashMap<>();
        // Gson turns the empty map into "{}", so the body is an empty JSON object, and the header
        // map is built with a null key argument.
        String json = new Gson().toJson(params);
        Map<String, String> headerMap = getHeaderMap(null);
        return getHomeService().getPointSendAndCarBen(headerMap, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<BaseResponse<AccountDetailResponse>> getAccountDetail() {
        // A fresh key is generated on each call and handed to getHeaderMap, and the body comes
        // from strMapToJson rather than Gson.
        String aesKey = HttpReqParamUtil.genAesKey();
        Map<String, String> headerMap = getHeaderMap(aesKey);
        String bodyParams = strMapToJson(new HashMap<>());
        return getService("Gateway", BusinessService.class).getAccountDetail(headerMap, bodyParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Delegates with a null search, which the three-argument overload treats like an empty one, so
     * no title is sent.
     */
    public static Observable<BaseResponse<RecommendGoodsResponse>> getGoodsList(final int page, final String cateId) {
        return getGoodsList(page, cateId, null);
    }

    /**
     * 获取商品列表
     */
    public static Observable<BaseResponse<RecommendGoodsResponse>> getGoodsList(final int page,final String cateId, final String search) {

        TorderixLatLng location = DataHelper.getLocation(BwtHttpManager.getInstance().getApplicationContext());
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("cateId", cateId);
        // title is added only for non-empty text, so null and "" both request an unfiltered list.
        if (!TextUtils.isEmpty(search)){
            params.put("title",search);
        }
        // A longitude of 0.0 is taken as no fix and replaced by BwtBusinessModule's stored values.
        // A real fix is sent as a string, so 120.6 becomes "120.6".
        if (location.longitude == 0.0) {
            params.put("longitude", BwtBusinessModule.getsLon());
        } else {
            params.put("longitude", "" + location.longitude);
        }
        // Latitude is chosen by the same longitude test, so both coordinates always come from one
        // source together.
        if (location.longitude == 0.0) {
            params.put("latitude", BwtBusinessModule.getsLat());
        } else {
            params.put("latitude", location.latitude + "");
        }
        String json = new Gson().toJson(params);
        Map<String, String> headerMap = getHeaderMap(null);
        return getHomeService().getGoodsList(headerMap, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //品牌搜索 itemSearch 标准搜索 merchantSearch
    public static Observable<BaseResponse<RecommendGoodsResponse>> getItemSearch(final int page,final int type,final String search) {

        TorderixLatLng location = DataHelper.getLocation(BwtHttpManager.getInstance().getApplicationContext());
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        if (!TextUtils.isEmpty(search)){
            params.put("title",search);
        }
        // Unlike getGoodsList there is no fallback: with a zero longitude both coordinates are
        // left out of the body, and no cateId is ever sent.
        if (location.longitude != 0.0) {
            params.put("longitude", "" + location.longitude);
        }
        if (location.longitude != 0.0) {
            params.put("latitude", location.latitude + "");
        }
        String json = new Gson().toJson(params);
        Map<String, String> headerMap = getHeaderMap(null);
        // type 0 picks the itemSearch endpoint; any other value, negatives included, goes to
        // merchantSearch with the same body.
        if (type == 0){
            return getHomeService().itemSearch(headerMap, json)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return getHomeService().merchantSearch(headerMap, json)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * 获取推荐商品列表
     */
    public static Observable<BaseResponse<RecommendGoodsResponse>> getRecommendGoodsList(final int page, final List<Integer> recommendTypes) {

        TorderixLatLng location = DataHelper.getLocation(BwtHttpManager.getInstance().getApplicationContext());
        Map<String, Object> params = new HashMap<>();
        // A null or empty list leaves recommendTypes out of the body entirely, rather than sending
        // an empty array.
        if (recommendTypes != null && recommendTypes.size() > 0) {
            params.put("recommendTypes", recommendTypes);
        }
        params.put("page", page);
        // Uses the same fallback as getGoodsList, so a zero longitude sends the module's stored
        // coordinates for both fields.
        if (location.longitude == 0.0) {
            params.put("longitude", BwtBusinessModule.getsLon());
        } else {
            params.put("longitude", "" + location.longitude);
        }
        if (location.longitude == 0.0) {
            params.put("latitude", BwtBusinessModule.getsLat());
        } else {
            params.put("latitude", location.latitude + "");
        }
        String json = new Gson().toJson(params);
        Map<String, String> headerMap = getHeaderMap(null);
        return getHomeService().getRecommendGoodsList(headerMap, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 上报曝光数据
     */
    public static Observable<BaseResponse<Boolean>> reportSpu(ReportSeeData reportSeeData) {

        // Gson serialises the whole ReportSeeData object as the body, so its field names become
        // the JSON keys.
        String json = new Gson().toJson(reportSeeData);
        Map<String, String> headerMap = getHeaderMap(null);
        return getHomeService().reportSpu(headerMap, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 热搜词
     */
    public static Observable<BaseResponse<HotSearchDTO>> getHotSearch() {
        // No parameters are added, so the body is an empty JSON object.
        Map<String, Object> params = new HashMap<>();

        String json = new Gson().toJson(params);
        Map<String, String> headerMap = getHeaderMap(null);
        return getHomeService().hotSearch(headerMap, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 微博热搜
     */
    public static Observable<BaseResponse<WeiboData>> getWeiBoHotList(int rows) {
        Map<String, Object> params = new HashMap<>();
        // rows is passed through unchecked, so zero or negative values reach the server as they
        // are.
        params.put("rows", rows);
        String json = new Gson().toJson(params);
        Map<String, String> headerMap = getHeaderMap(null);
        return getHomeService().getWeiBoHotList(headerMap, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
