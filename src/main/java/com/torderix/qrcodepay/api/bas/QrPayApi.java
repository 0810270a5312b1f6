/*
 * Builds the SMS verification requests for the Gateway service: each call puts its arguments into
 * a map, passes it through mapToJson as the body and sends it with the headers from
 * getHeaderMap(null). Requests run on the io scheduler and are delivered on the main thread, so
 * subscribers can update views directly.
 */
package com.torderix.qrcodepay.api.bas;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 付款加验的短信验证码（发送与校验），结果回到主线程
 */
public class QrPayApi extends BaseApi {

    private static QrPayService getService() {
        return getService("Gateway", QrPayService.class);
    }

    /**
     * Every argument is put as given, so a null argument still appears as a key in the map.
     */
    public static Observable<BaseResponse> sendVerifyCode(String mobile, String type, String merchantId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("mobile_phone", mobile);
        bodyMap.put("sms_type", type);
        bodyMap.put("merchant_id", merchantId);
        return getService().sendSmsCode(getHeaderMap(null), mapToJson(bodyMap))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The argument order differs from sendVerifyCode: type comes before mobile here.
     */
    public static Observable<BaseResponse> checkCode(String type, String mobile, String code, String merchantId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("sms_type", type);
        bodyMap.put("mobile_phone", mobile);
        bodyMap.put("code", code);
        bodyMap.put("merchant_id", merchantId);
        return getService().checkSmsCode(getHeaderMap(null), mapToJson(bodyMap))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
