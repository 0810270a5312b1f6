/*
 * Entry points for confirming a payment: listing channels, authorising a channel and creating an
 * order. Each is a thin pass-through to PayApi and returns an Observable whose results arrive on
 * the main thread. The two static calls need no instance, and createPayOrder packs its ten
 * arguments into one body. Nothing is sent until the caller subscribes.
 */
package torderix.com.bwtonpay;

import android.content.Context;

import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import torderix.com.bwtonpay.api.PayApi;
import torderix.com.bwtonpay.api.entity.ChannelListResult;
import torderix.com.bwtonpay.api.entity.OrderInfo;

/**
 * 确认支付：渠道列表、渠道认证与下单
 */
public class PayManager {
    private final Context mContext;

    public PayManager(Context context) {
        mContext = context;
    }

    public static Observable<BaseResponse<ChannelListResult>> getPayChannelListV3(int businessType, String serviceId) {
        return PayApi.getPayChannelList(businessType, serviceId);
    }

    public static Observable<BaseResponse> authPayChannel(String channelId, int payType) {
        return PayApi.authPayChannel(channelId, payType);
    }

    public Observable<BaseResponse<OrderInfo>> createPayOrder(String userId, int businessType, int payChannelType, String channelId,
                                                            String verifyCode, int frequency, int payAmount, String extra,
                                                            String serviceId, int mealId) {
        // Keys are the snake_case names put into the request body, for example payAmount goes out
        // as pay_amount. The order of arguments in the signature has no effect on the body.
        Map<String, Object> body = new HashMap<>();
        body.put("user_id", userId);
        body.put("business_type", businessType);
        body.put("pay_channel_type", payChannelType);
        body.put("channel_id", channelId);
        body.put("verify_code", verifyCode);
        body.put("frequency", frequency);
        body.put("pay_amount", payAmount);
        body.put("extra", extra);
        body.put("service_id", serviceId);
        body.put("meal_id", mealId);
        return PayApi.createPayOrder(body);
    }
}
