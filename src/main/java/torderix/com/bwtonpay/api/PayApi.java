/*
 * Builds request bodies for the payment and parking endpoints and sends them through the
 * PayService proxy obtained with strategy MSXLocal. Each call puts its arguments into a HashMap
 * under snake_case keys, turns the map into a string with mapToJson and adds headers from
 * getHeaderMap(null). The Retrofit Observable is then wrapped so the request runs on the IO
 * scheduler, and results and errors arrive on the Android main thread. The calls share no state,
 * and nothing is sent until something subscribes.
 */
package torderix.com.bwtonpay.api;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import torderix.com.bwtonpay.api.entity.ChannelListResult;
import torderix.com.bwtonpay.api.entity.MsgCodeResult;
import torderix.com.bwtonpay.api.entity.OrderInfo;
import torderix.com.bwtonpay.api.entity.ParkCreateOrderEntity;
import torderix.com.bwtonpay.api.entity.ParkListEntity;
import torderix.com.bwtonpay.api.entity.ParkPayEntity;
import torderix.com.bwtonpay.api.entity.ParkPayListResponse;

/**
 * 支付接口；results arrive on the main thread.
 */
public class PayApi extends BaseApi {

    /**
     * Looked up on every call; this class keeps no proxy of its own.
     */
    static PayService getService() {
        return getService("MSXLocal", PayService.class);
    }

    /**
     * subscribeOn moves the subscription, and so the network call, onto the IO pool. observeOn
     * delivers onNext, onError and onComplete on the main thread, so subscribers can touch views
     * directly.
     */
    static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * serviceId is put into the body as given, null included.
     */
    public static Observable<BaseResponse<ChannelListResult>> getPayChannelList(int businessType, String serviceId) {
        Map<String, Object> body = new HashMap<>();
        body.put("business_type", businessType);
        body.put("service_id", serviceId);
        return onMain(getService().getPayChannelList(getHeaderMap(null), mapToJson(body)));
    }

    public static Observable<BaseResponse<OrderInfo>> createPayOrder(Map<String, Object> body) {
        return onMain(getService().createPayOrder(getHeaderMap(null), mapToJson(body)));
    }

    public static Observable<BaseResponse> authPayChannel(String channelId, int payType) {
        Map<String, Object> body = new HashMap<>();
        body.put("channel_id", channelId);
        body.put("pay_type", payType);
        return onMain(getService().authPayChannel(getHeaderMap(null), mapToJson(body)));
    }

    /** 发送支付短信验证码 */
    public static Observable<BaseResponse<MsgCodeResult>> getSmsCodeV3(String channelId, String businessType, int frequency,
                                                                      String payAmount, String orderId) {
        // Here businessType and payAmount are Strings, while createPayOrder passes both as ints.
        // The same keys can therefore carry different value types in the two requests.
        Map<String, Object> body = new HashMap<>();
        body.put("channel_id", channelId);
        body.put("business_type", businessType);
        body.put("frequency", frequency);
        body.put("pay_amount", payAmount);
        body.put("order_id", orderId);
        return onMain(getService().getSmsCode(getHeaderMap(null), mapToJson(body)));
    }

    /** 停车缴费可用的支付方式 */
    public static Observable<BaseResponse<ParkPayListResponse>> getParkPayList(String parkId, String plateNum) {
        Map<String, Object> body = new HashMap<>();
        body.put("park_id", parkId);
        body.put("plate_num", plateNum);
        return onMain(getService().getParkPayList(getHeaderMap(null), mapToJson(body)));
    }

    /** 停车缴费下单 */
    public static Observable<BaseResponse<ParkPayEntity>> toCreateParkPay(String parkId, String orderId, String orderFee, int payChannelId,
                                                                         String bankCardNo, String bankCardName, String bankCardKind,
                                                                         String certNo, String mobile, String orderDate, String billNo,
                                                                         String memcardNo) {
        // Twelve values go into the body, including card number, holder name, cert number and
        // mobile. pay_channel_id is an int; every other value is a String.
        Map<String, Object> body = new HashMap<>();
        body.put("park_id", parkId);
        body.put("order_id", orderId);
        body.put("order_fee", orderFee);
        body.put("pay_channel_id", payChannelId);
        body.put("bank_card_no", bankCardNo);
        body.put("bank_card_name", bankCardName);
        body.put("bank_card_kind", bankCardKind);
        body.put("cert_no", certNo);
        body.put("mobile", mobile);
        body.put("order_date", orderDate);
        body.put("bill_no", billNo);
        body.put("memcard_no", memcardNo);
        return onMain(getService().createParkPay(getHeaderMap(null), mapToJson(body)));
    }

    /** 生成停车订单 */
    public static Observable<BaseResponse<ParkCreateOrderEntity>> createParkOrder(String parkId) {
        Map<String, Object> body = new HashMap<>();
        body.put("park_id", parkId);
        return onMain(getService().createParkOrder(getHeaderMap(null), mapToJson(body)));
    }

    /** 停车场列表 */
    public static Observable<BaseResponse<ParkListEntity>> queryParkList() {
        // The body is mapToJson of an empty map, so this POST always carries a body.
        return onMain(getService().queryParkList(getHeaderMap(null), mapToJson(new HashMap<>())));
    }
}
