/*
 * Builds and sends the bus direct-link QR code and payment-preference requests. Each public
 * wrapper serialises its request object to JSON with Gson, takes the header map from
 * getHeaderMap(null), and passes both to the matching BusCodeService method. That method is called
 * on a proxy obtained through getService with the current strategy key. The returned Observable
 * subscribes on RxJava's IO scheduler but has no observeOn, so callers pick the thread that
 * handles the response. setStrategyKey changes a static key shared by every later call, so it has
 * to run before the requests it should affect.
 */
package com.torderix.biz.ridecodesdk.api;

import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusAdditionInfoRequest;
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusAdditionInfoResponse;
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusApplyPayQrcodeRequest;
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusApplyPayQrcodeResponse;
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentListRequest;
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentListResponse;
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentSortRequest;
import com.torderix.biz.ridecodesdk.business.nanchang.entity.SendCodeRequest;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BusCodeApi extends BaseApi {

    /**
     * Starts as "Gateway"; being static, one value serves every caller in the process.
     */
    private static String strategyKey = "Gateway";

    public static void setStrategyKey(String strategyKey) {
        BusCodeApi.strategyKey = strategyKey;
    }

    /**
     * 创建网络请求代理类
     *
     * @return BusCodeService
     */
    public static BusCodeService getBusCodeService() {
        // The proxy is looked up on every call, so a key changed through setStrategyKey applies
        // from the next request on.
        return getService(strategyKey, BusCodeService.class);
    }

    /**
     * 公交直联码应用申请收款码
     */
    public static Observable<BaseResponse<BusApplyPayQrcodeResponse>> applyPayQrCode(BusApplyPayQrcodeRequest request) {
        Map<String, String> headerMap = getHeaderMap(null);
        // Gson omits null fields by default, so unset request properties are left out of the body
        // instead of being sent as null.
        String json = new Gson().toJson(request);
        return getBusCodeService().applyPayQrCode(headerMap,json).subscribeOn(Schedulers.io());
    }

    /**
     * 公交直联码推送扩展信息
     */
    public static Observable<BaseResponse<BusAdditionInfoResponse>> pushQrcodeAdditionalInfo(BusAdditionInfoRequest request) {
        Map<String, String> headerMap = getHeaderMap(null);
        String json = new Gson().toJson(request);
        return getBusCodeService().pushQrcodeAdditionalInfo(headerMap,json).subscribeOn(Schedulers.io());
    }

    /**
     * 扣款排序列表查询
     */
    public static Observable<BaseResponse<PaymentListResponse>> getPaymentList(PaymentListRequest request) {
        Map<String, String> headerMap = getHeaderMap(null);
        String json = new Gson().toJson(request);
        return getBusCodeService().getPaymentList(headerMap,json).subscribeOn(Schedulers.io());
    }

    /**
     * 设置扣款优先方式
     */
    public static Observable<BaseResponse> setDeductPayWay(PaymentSortRequest request) {
        Map<String, String> headerMap = getHeaderMap(null);
        String json = new Gson().toJson(request);
        // setDeductPayWay and sendSmsCode return a raw BaseResponse, so callers get no typed
        // payload, only what BaseResponse itself carries.
        return getBusCodeService().setDeductPayWay(headerMap,json).subscribeOn(Schedulers.io());
    }

    /**
     * 短信发送
     */
    public static Observable<BaseResponse> sendSmsCode(SendCodeRequest request) {
        Map<String, String> headerMap = getHeaderMap(null);
        String json = new Gson().toJson(request);
        return getBusCodeService().sendSmsCode(headerMap,json).subscribeOn(Schedulers.io());
    }

}
