/*
 * Sends the ride-code and payment-setting requests through BusCodeService. Each static method
 * takes headers from the inherited getHeaderMap, serializes its request to a JSON string with
 * Gson, and passes both to a service fetched with the current strategy key. Every returned
 * Observable subscribes on Schedulers.io(), so callers only choose where to observe. The strategy
 * key is static, so one value is shared by all callers.
 */
package com.torderix.metro.ridecode.ui.api;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.ridecode.ui.entity.BusAdditionInfoRequest;
import com.torderix.metro.ridecode.ui.entity.BusAdditionInfoResponse;
import com.torderix.metro.ridecode.ui.entity.BusApplyPayQrcodeRequest;
import com.torderix.metro.ridecode.ui.entity.BusApplyPayQrcodeResponse;
import com.torderix.metro.ridecode.ui.entity.PaymentListRequest;
import com.torderix.metro.ridecode.ui.entity.PaymentListResponse;
import com.torderix.metro.ridecode.ui.entity.PaymentSortRequest;
import com.torderix.metro.ridecode.ui.entity.SendCodeRequest;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BusCodeApi extends BaseApi {
    /**
     * Passed to getService on every request and starts as "Gateway".
     */
    private static String strategyKey = "Gateway";

    /**
     * Affects only calls made afterwards, because each method fetches the service when it is
     * called.
     */
    public static void setStrategyKey(String strategyKey) {
        BusCodeApi.strategyKey = strategyKey;
    }

    /**
     * Looked up again on each call rather than cached, so a changed strategy key takes effect on
     * the next request.
     */
    public static BusCodeService getBusCodeService(){
        return getService(strategyKey,BusCodeService.class);
    }

    /**
     * Nothing is sent until the returned Observable is subscribed. The body is the whole request
     * object as JSON, so its field names become the keys.
     */
    public static Observable<BaseResponse<BusApplyPayQrcodeResponse>> applyPayQrCode(BusApplyPayQrcodeRequest request){
        Map<String,String> headerList = getHeaderMap(null);
        String cardRequest = new Gson().toJson(request);
        return getBusCodeService().applyPayQrCode(headerList,cardRequest).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseResponse<BusAdditionInfoResponse>> pushQrcodeAdditionalInfo(BusAdditionInfoRequest request){
        Map<String,String> headerList = getHeaderMap(null);
        String cardRequest = new Gson().toJson(request);
        return getBusCodeService().pushQrcodeAdditionalInfo(headerList,cardRequest).subscribeOn(Schedulers.io());
    }


    public static Observable<BaseResponse<PaymentListResponse>> getPaymentList(PaymentListRequest request){
        Map<String,String> headerList = getHeaderMap(null);
        String cardRequest = new Gson().toJson(request);
        return getBusCodeService().getPaymentList(headerList,cardRequest).subscribeOn(Schedulers.io());
    }

    /**
     * This method and sendSmsCode return BaseResponse with no payload type, so callers get no
     * typed result.
     */
    public static Observable<BaseResponse> setDeductPayWay(PaymentSortRequest request){
        Map<String,String> headerList = getHeaderMap(null);
        String cardRequest = new Gson().toJson(request);
        return getBusCodeService().setDeductPayWay(headerList,cardRequest).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseResponse> sendSmsCode(SendCodeRequest request){
        Map<String,String> headerList = getHeaderMap(null);
        String cardRequest = new Gson().toJson(request);
        return getBusCodeService().sendSmsCode(headerList,cardRequest).subscribeOn(Schedulers.io());
    }
}
