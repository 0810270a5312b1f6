/*
 * Wraps the ride QR code endpoints: code fetch, pre-validation, trip validation, SDK auth signing,
 * service registration and nearby station lookup. Each wrapper puts its arguments into a string
 * map, turns the map into JSON with strMapToJson and takes the header map from getHeaderMap(null).
 * It then calls RideCodeService on the proxy from getRideCodeService2, which is always keyed
 * "Gateway". The configurable strategyKey is read only by getRideCodeService. Results subscribe on
 * RxJava's IO scheduler with no observeOn, so callers choose where to observe them.
 */
package com.torderix.biz.ridecodesdk.api;

import com.torderix.metro.bwtadui.newui.fullscreen.video.StationListResult;
import com.torderix.biz.ridecodesdk.entity.QrCodeResult;
import com.torderix.biz.ridecodesdk.entity.SignResult;
import com.torderix.biz.ridecodesdk.entity.TripValidateResult;
import com.torderix.biz.ridecodesdk.entity.ValidateResult;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RideCodeApi extends BaseApi {

    /**
     * Static and shared; setStrategyKey changes it for every later getRideCodeService call but has
     * no effect on getRideCodeService2.
     */
    private static String strategyKey = "MSXLocal";

    public static void setStrategyKey(String strategyKey) {
        RideCodeApi.strategyKey = strategyKey;
    }

    /**
     * 创建网络请求代理类
     *
     * @return RideCodeService
     */
    public static RideCodeService getRideCodeService() {
        return getService(strategyKey, RideCodeService.class);
    }

    /**
     * 创建网络请求代理类
     *
     * @return RideCodeService
     */
    public static RideCodeService getRideCodeService2() {
        // Ignores strategyKey; each wrapper in this class goes through this fixed "Gateway" proxy.
        return getService("Gateway", RideCodeService.class);
    }

    /**
     * 获取乘车码
     */
    public static Observable<BaseResponse<QrCodeResult>> getRideQrCode(String service_id, String ticket_type) {
        Map<String, String> map = new HashMap<>();
        map.put("service_id", service_id);
        // The ticket_type argument is sent under the key "user_type".
        map.put("user_type", ticket_type);
        String json = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        return getRideCodeService2().getRideQrCode(headerMap, json).subscribeOn(Schedulers.io());
    }

    /**
     * 预验证
     */
    public static Observable<BaseResponse<ValidateResult>> preValidate(String service_id, String ticket_type) {
        Map<String, String> map = new HashMap<>();
        map.put("service_id", service_id);
        map.put("user_type", ticket_type);
        // preValidate and tripValidate build the same body and differ only in this risk_code value
        // and in the endpoint they call.
        map.put("risk_code","TRIP_QR_RISK_M");
        String json = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        return getRideCodeService2().preValidate(headerMap, json).subscribeOn(Schedulers.io());
    }

    /**
     * 出行验证
     */
    public static Observable<BaseResponse<TripValidateResult>> tripValidate(String service_id, String ticket_type) {
        Map<String, String> map = new HashMap<>();
        map.put("service_id", service_id);
        map.put("user_type", ticket_type);
        map.put("risk_code","TRIP_QR_TRIP");
        String json = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        return getRideCodeService2().tripValidate(headerMap, json).subscribeOn(Schedulers.io());
    }

    /**
     * 授权加签
     */
    public static Observable<BaseResponse<SignResult>> sdkAuth(String appid, String version, String user_id, String timestamp
            , String nonce, String random, String sequence) {
        // All seven values are sent as given under snake-case keys. This method computes no
        // signature itself; the signed data comes back from the server as SignResult.
        Map<String, String> map = new HashMap<>();
        map.put("appid", appid);
        map.put("version", version);
        map.put("user_id", user_id);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("random", random);
        map.put("sequence", sequence);
        String json = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        return getRideCodeService2().sdkAuth(headerMap, json).subscribeOn(Schedulers.io());
    }

    /**
     * 开通服务
     */
    public static Observable<BaseResponse> openRideCode(String user_id) {
        Map<String, String> map = new HashMap<>();
        // This body uses the camel-case key "userId". registerUserV2 instead sends "user_id" and
        // "open_city" to the easytrip register path.
        map.put("userId", user_id);
        String json = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        return getRideCodeService2().openRideCode(headerMap, json).subscribeOn(Schedulers.io());
    }

    /**
     * 开通服务自定义
     */
    public static Observable<BaseResponse> registerUserV2(String user_id, String openCity) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("open_city", openCity);
        String json = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        map.put("userId", user_id);
        return getRideCodeService2().registerUser(headerMap, json).subscribeOn(Schedulers.io());
    }

    /**
     * 获取附近站点列表
     *
     * @param lon 用户经度
     * @param lat 用户纬度
     */
    public static Observable<BaseResponse<StationListResult>> getStationList(String lon, String lat) {
        Map<String, String> map = new HashMap<>();
        map.put("lon", lon);
        map.put("lat", lat);
        // Service id "01" and a station limit of "1" are fixed here. Only the coordinates come
        // from the caller, and they are passed through as strings without being parsed.
        map.put("service_id", "01");
        map.put("station_limit", "1");

        String json = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        return getRideCodeService2().getStationList(headerMap, json).subscribeOn(Schedulers.io());
    }
}
