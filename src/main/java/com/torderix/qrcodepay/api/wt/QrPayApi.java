/*
 * Wraps the pay-code endpoints of the MSXLocal service. Each method copies its arguments into a
 * map under the server's snake_case keys, adds safe_attr when one is given, and posts the map
 * through mapToJson with the headers from getHeaderMap(null). The pay-code requests (get code, get
 * result, password addition) each carry an order_batch, while the scan requests (order query,
 * payment) each carry an initiative_trans_id. Requests are subscribed on the io scheduler and
 * nothing here moves results to the main thread, so callers must switch threads before touching
 * views.
 */
package com.torderix.qrcodepay.api.wt;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.qrcodepay.business.SafeAttrEntity;
import com.torderix.qrcodepay.entity.ConsumptionQrCodeResponse;
import com.torderix.qrcodepay.entity.ConsumptionResultResponse;
import com.torderix.qrcodepay.entity.InitiativePayResultResponse;
import com.torderix.qrcodepay.entity.InitiativeScanResultResponse;
import com.torderix.qrcodepay.entity.QrVerifyPassivityAdditionParams;
import com.torderix.qrcodepay.entity.QueryPayStyleResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一码通付款：出示付款码（被扫）、扫商户码（主扫）与支付方式
 */
public class QrPayApi extends BaseApi {

    private static QrPayService getService() {
        return getService("MSXLocal", QrPayService.class);
    }

    /**
     * A null safeAttr leaves the key out of the body instead of putting a null value in it.
     */
    private static void putSafeAttr(Map<String, Object> bodyMap, SafeAttrEntity safeAttr) {
        if (safeAttr != null) {
            bodyMap.put("safe_attr", safeAttr);
        }
    }

    /** 获取付款码 */
    public static Observable<BaseResponse<ConsumptionQrCodeResponse>> getPassivityQrcode(String userId, String deviceToken, String orderBatch,
                                                                                       String cardId, String cardType, String cardName,
                                                                                       String qrType, SafeAttrEntity safeAttr) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id", userId);
        bodyMap.put("device_token", deviceToken);
        bodyMap.put("order_batch", orderBatch);
        bodyMap.put("card_id", cardId);
        bodyMap.put("card_type", cardType);
        bodyMap.put("card_name", cardName);
        bodyMap.put("qr_type", qrType);
        putSafeAttr(bodyMap, safeAttr);
        return getService().getPassivityQrcode(getHeaderMap(null), mapToJson(bodyMap)).subscribeOn(Schedulers.io());
    }

    /** 查询付款码支付结果 */
    public static Observable<BaseResponse<ConsumptionResultResponse>> getPassivityResult(String userId, String deviceToken, String orderBatch) {
        // Sends the same user_id, device_token and order_batch keys as the code request, without
        // the card fields or safe_attr.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id", userId);
        bodyMap.put("device_token", deviceToken);
        bodyMap.put("order_batch", orderBatch);
        return getService().getPassivityResult(getHeaderMap(null), mapToJson(bodyMap)).subscribeOn(Schedulers.io());
    }

    /** 付款码加验（支付密码） */
    public static Observable<BaseResponse> verifyPassivityAddition(QrVerifyPassivityAdditionParams params, SafeAttrEntity safeAttr) {
        // params must not be null, since every field is read from it while the body is built; its
        // random key is sent as pwd_key and the password fields go as params holds them.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id", params.getUserId());
        bodyMap.put("device_token", params.getDeviceToken());
        bodyMap.put("qr_no", params.getQrNo());
        bodyMap.put("pw", params.getPw());
        bodyMap.put("pw_type", params.getPwType());
        bodyMap.put("voucher_num", params.getVoucherNum());
        bodyMap.put("up_reserved", params.getUpReserved());
        bodyMap.put("card_id", params.getCard_id());
        bodyMap.put("card_type", params.getCard_type());
        bodyMap.put("order_batch", params.getOrder_batch());
        bodyMap.put("pwd_key", params.getRandomKey());
        putSafeAttr(bodyMap, safeAttr);
        return getService().verifyPassivityAddition(getHeaderMap(null), mapToJson(bodyMap)).subscribeOn(Schedulers.io());
    }

    /** 付款码可用的支付方式 */
    public static Observable<BaseResponse<List<QueryPayStyleResponse>>> qrConsumeResult(String userId, String deviceToken, String qrType) {
        // Shares its name with the scan payment method but takes three arguments and posts to the
        // pay-style list endpoint, returning the styles usable for a code of qrType.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id", userId);
        bodyMap.put("device_token", deviceToken);
        bodyMap.put("qr_type", qrType);
        return getService().queryPayStyle(getHeaderMap(null), mapToJson(bodyMap)).subscribeOn(Schedulers.io());
    }

    /** 主扫：按扫到的商户码查询订单 */
    public static Observable<BaseResponse<InitiativeScanResultResponse>> qrQueryOrderInfo(String initiativeTransId, String cardId, String qrData,
                                                                                        SafeAttrEntity safeAttr) {
        // qr_data is the scanned merchant code as read; unlike the other requests here, no user_id
        // or device_token is sent.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("initiative_trans_id", initiativeTransId);
        bodyMap.put("card_id", cardId);
        bodyMap.put("qr_data", qrData);
        putSafeAttr(bodyMap, safeAttr);
        return getService().qrQueryOrderInfo(getHeaderMap(null), mapToJson(bodyMap)).subscribeOn(Schedulers.io());
    }

    /** 主扫：支付并取结果 */
    public static Observable<BaseResponse<InitiativePayResultResponse>> qrConsumeResult(String userId, String deviceToken, String initiativeTransId,
                                                                                      String cardId, String cardSeq, SafeAttrEntity safeAttr) {
        // card_seq is sent only by this request, next to the same initiative_trans_id field the
        // order query uses.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id", userId);
        bodyMap.put("device_token", deviceToken);
        bodyMap.put("initiative_trans_id", initiativeTransId);
        bodyMap.put("card_id", cardId);
        bodyMap.put("card_seq", cardSeq);
        putSafeAttr(bodyMap, safeAttr);
        return getService().qrConsumeResult(getHeaderMap(null), mapToJson(bodyMap)).subscribeOn(Schedulers.io());
    }
}
