/*
 * Declares the Retrofit endpoints used by RideCodeApi: seven POST calls, each taking a header map
 * and a prebuilt JSON string as the body. Retrofit turns each header map entry into a request
 * header. Paths are relative and resolve against the base URL of the Retrofit instance behind the
 * chosen strategy key. Calls with a payload type wrap it in BaseResponse, while openRideCode and
 * registerUser return a raw BaseResponse.
 */
package com.torderix.biz.ridecodesdk.api;

import com.torderix.metro.bwtadui.newui.fullscreen.video.StationListResult;
import com.torderix.biz.ridecodesdk.entity.QrCodeResult;
import com.torderix.biz.ridecodesdk.entity.SignResult;
import com.torderix.biz.ridecodesdk.entity.TripValidateResult;
import com.torderix.biz.ridecodesdk.entity.ValidateResult;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface RideCodeService {


    /**
     * 获取乘车码
     */
    @POST("app/qrcode/get")
    Observable<BaseResponse<QrCodeResult>> getRideQrCode(@HeaderMap() Map<String, String> headerMap,
                                                         @Body String body);

    /**
     * 预验证
     */
    @POST("trip/order/v1/qrcode/pre-validate")
    Observable<BaseResponse<ValidateResult>> preValidate(@HeaderMap() Map<String, String> headerMap,
                                                         @Body String body);

    /**
     * 出行验证
     */
    @POST("trip/order/v1/qrcode/trip-validate")
    Observable<BaseResponse<TripValidateResult>> tripValidate(@HeaderMap() Map<String, String> headerMap,
                                                              @Body String body);

    /**
     * 授权加签
     */
    @POST("bas/app/v1/qrcode/sdk-auth")
    Observable<BaseResponse<SignResult>> sdkAuth(@HeaderMap() Map<String, String> headerMap,
                                                 @Body String body);

    /**
     * 开通服务
     */
    @POST("trip/user/v1/qrCode/register")
    Observable<BaseResponse> openRideCode(@HeaderMap() Map<String, String> headerMap,
                                          @Body String body);

    /**
     * 开通服务
     */
    @POST("trip/user/v1/qrcode/easytrip/register")
    Observable<BaseResponse> registerUser(@HeaderMap() Map<String, String> headerMap,
                                          @Body String body);

    /**
     * 获取站点列表
     */
    @POST("bas/smartstation/v1/ipis/nearby/station/list")
    Observable<BaseResponse<StationListResult>> getStationList(@HeaderMap() Map<String, String> headerMap,
                                                               @Body String body);

}
