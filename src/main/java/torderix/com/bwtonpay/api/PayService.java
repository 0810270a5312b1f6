/*
 * Retrofit interface for the payment (v3) and parking (v1) endpoints. Every call is a POST with
 * headers from a map and a ready-made JSON string as body, and each returns an Observable of a
 * BaseResponse around the typed result. PayApi builds the bodies and applies the threading.
 */
package torderix.com.bwtonpay.api;

import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import torderix.com.bwtonpay.api.entity.ChannelListResult;
import torderix.com.bwtonpay.api.entity.MsgCodeResult;
import torderix.com.bwtonpay.api.entity.OrderInfo;
import torderix.com.bwtonpay.api.entity.ParkCreateOrderEntity;
import torderix.com.bwtonpay.api.entity.ParkListEntity;
import torderix.com.bwtonpay.api.entity.ParkPayEntity;
import torderix.com.bwtonpay.api.entity.ParkPayListResponse;

/**
 * 支付确认与停车缴费接口，strategy "MSXLocal"
 */
public interface PayService {

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path.
     */
    @POST("app/pay/v3/channel/list")
    Observable<BaseResponse<ChannelListResult>> getPayChannelList(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/pay/v3/order/create")
    Observable<BaseResponse<OrderInfo>> createPayOrder(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/pay/v3/sms/send")
    Observable<BaseResponse<MsgCodeResult>> getSmsCode(@HeaderMap Map<String, String> headerMap, @Body String body);

    /**
     * Typed as a raw BaseResponse, so callers get only the response envelope, with no typed data.
     */
    @POST("app/pay/v3/channel/auth")
    Observable<BaseResponse> authPayChannel(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/park/v1/pay/list")
    Observable<BaseResponse<ParkPayListResponse>> getParkPayList(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/park/v1/pay/create")
    Observable<BaseResponse<ParkPayEntity>> createParkPay(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/park/v1/order/create")
    Observable<BaseResponse<ParkCreateOrderEntity>> createParkOrder(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/park/v1/list")
    Observable<BaseResponse<ParkListEntity>> queryParkList(@HeaderMap Map<String, String> headerMap, @Body String body);
}
