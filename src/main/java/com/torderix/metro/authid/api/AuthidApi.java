/*
 * Builds the request bodies for the real-name, payment-account and bank-card calls and runs them
 * through the AuthidService obtained from BaseApi under one strategy key. Each method puts its
 * arguments into a map under snake_case names, serializes it to JSON, adds the common headers from
 * getHeaderMap, and wraps the call with onMain. The returned Observable sends its request when
 * subscribed, on an io thread, and delivers the BaseResponse or the error on the Android main
 * thread, so consumers may touch views directly.
 */
package com.torderix.metro.authid.api;

import com.torderix.metro.authid.entity.AuthDiffPhoneResult;
import com.torderix.metro.authid.entity.AutonymVerifyResult;
import com.torderix.metro.authid.entity.BankCardTypeResult;
import com.torderix.metro.authid.entity.BindCardResult;
import com.torderix.metro.authid.entity.CertInfoResponse;
import com.torderix.metro.authid.entity.ChannelListResult;
import com.torderix.metro.authid.entity.SafeAttrEntity;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Static calls of AuthidService: JSON bodies, common headers, io scheduler, results on the main
 * thread.
 */
@SuppressWarnings("rawtypes")
public class AuthidApi extends BaseApi {

    /**
     * Key passed to BaseApi.getService for every call in this class.
     */
    private static final String strategyKey = "MSXLocal";

    private static AuthidService getService() {
        return BaseApi.getService(strategyKey, AuthidService.class);
    }

    private static <T> Observable<T> onMain(Observable<T> observable) {
        // subscribeOn puts the network work on the io scheduler; observeOn moves every result and
        // error to the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 开通账户（设置支付密码，空串表示不设密码）
     */
    public static Observable<BaseResponse> accountOpen(String payPassword) {
        Map<String, String> args = new HashMap<>();
        args.put("pay_password", payPassword);
        return onMain(getService().accountOpen(getHeaderMap(null), strMapToJson(args)));
    }

    public static Observable<BaseResponse<CertInfoResponse>> getSupportCertInfoList() {
        // No arguments: the body is the JSON of an empty map.
        return onMain(getService().getSupportCertInfoList(getHeaderMap(null), strMapToJson(new HashMap<>())));
    }

    public static Observable<BaseResponse<BankCardTypeResult>> checkBankCardType(String bankCardNo) {
        Map<String, String> args = new HashMap<>();
        args.put("bank_card_no", bankCardNo);
        // The card number is sent as given; no trimming or format check happens here.
        return onMain(getService().checkBankCardType(getHeaderMap(null), strMapToJson(args)));
    }

    /**
     * 绑卡（实名）。Credit cards carry expiry month/year and CVN, debit cards empty strings.
     */
    public static Observable<BaseResponse<AuthDiffPhoneResult>> toBindCard(String name, String phone, String bankCardNo,
                                                                           String validityMonth, String validityYear,
                                                                           String validityCode, String verifyCode,
                                                                           String idNo, String idType) {
        // All nine keys are always put, so a debit card sends "" for the three validity fields
        // rather than leaving them out.
        Map<String, String> args = new HashMap<>();
        args.put("name", name);
        args.put("mobile_phone", phone);
        args.put("bank_card_no", bankCardNo);
        args.put("validity_month", validityMonth);
        args.put("validity_year", validityYear);
        args.put("validity_code", validityCode);
        args.put("verify_code", verifyCode);
        args.put("id_no", idNo);
        args.put("id_type", idType);
        return onMain(getService().toBindCard(getHeaderMap(null), strMapToJson(args)));
    }

    /**
     * 获取银行绑卡页面（已实名用户）
     */
    public static Observable<BaseResponse<BindCardResult>> getBindCardPage(String bankCardNo, String phone, String userId,
                                                                          String mobileSn, SafeAttrEntity safeAttr) {
        // Argument order differs between the overloads: this one takes bankCardNo before phone and
        // passes them in the other's phone, bankCardNo order, with null name and idNo.
        return getBindCardPage(null, null, phone, bankCardNo, userId, mobileSn, safeAttr);
    }

    /**
     * 获取银行绑卡页面，同时提交实名信息
     */
    public static Observable<BaseResponse<BindCardResult>> getBindCardPage(String name, String idNo, String phone,
                                                                          String bankCardNo, String userId,
                                                                          String mobileSn, SafeAttrEntity safeAttr) {
        // An Object map serialized with GSON rather than strMapToJson, so safeAttr goes out as a
        // nested JSON object.
        Map<String, Object> args = new HashMap<>();
        // Name and ID number are put only when given, so the five-argument overload sends neither
        // key.
        if (name != null) {
            args.put("name", name);
        }
        if (idNo != null) {
            args.put("id_no", idNo);
        }
        args.put("mobile_phone", phone);
        args.put("bank_card_no", bankCardNo);
        args.put("user_id", userId);
        args.put("mobile_sn", mobileSn);
        args.put("safe_attr", safeAttr);
        return onMain(getService().getBindCardPage(getHeaderMap(null), GSON.toJson(args)));
    }

    public static Observable<BaseResponse> setRealName(String idNo, String name, String phone, String userId,
                                                       String mobileSn, SafeAttrEntity safeAttr) {
        // Same keys as the seven-argument getBindCardPage minus bank_card_no, all always put; an
        // Object map so safeAttr is nested.
        Map<String, Object> args = new HashMap<>();
        args.put("id_no", idNo);
        args.put("name", name);
        args.put("mobile_phone", phone);
        args.put("user_id", userId);
        args.put("mobile_sn", mobileSn);
        args.put("safe_attr", safeAttr);
        return onMain(getService().setRealName(getHeaderMap(null), GSON.toJson(args)));
    }

    /**
     * 银行卡四要素验证; an empty smsCode asks the bank to send one.
     */
    public static Observable<BaseResponse> toBankVerify(String name, String idNo, String bankCardNo, String phone,
                                                        String smsCode) {
        Map<String, String> args = new HashMap<>();
        args.put("name", name);
        args.put("id_no", idNo);
        args.put("bank_card_no", bankCardNo);
        args.put("mobile_phone", phone);
        // sms_code is put even when empty; that empty value is what asks for a new code.
        args.put("sms_code", smsCode);
        return onMain(getService().toBankVerify(getHeaderMap(null), strMapToJson(args)));
    }

    /**
     * 实名认证渠道列表
     */
    public static Observable<BaseResponse<ChannelListResult>> getAutonymChannels() {
        // Empty-map body, like getSupportCertInfoList.
        return onMain(getService().getAutonymChannels(getHeaderMap(null), strMapToJson(new HashMap<>())));
    }

    /**
     * 按渠道发起实名认证
     */
    public static Observable<BaseResponse<AutonymVerifyResult>> autonymVerify(String name, String idNo, String channelCode) {
        Map<String, String> args = new HashMap<>();
        args.put("name", name);
        args.put("id_no", idNo);
        args.put("channel_code", channelCode);
        // name and idNo go out as passed; AutonymVerifyPresenter trims both before calling.
        return onMain(getService().autonymVerify(getHeaderMap(null), strMapToJson(args)));
    }

    /**
     * 查询渠道（支付宝）认证结果
     */
    public static Observable<BaseResponse<AutonymVerifyResult>> queryAutonymVerifyResult(String bizNo) {
        Map<String, String> args = new HashMap<>();
        // bizNo is the business number autonymVerify returned when it answered with a URL.
        args.put("biz_no", bizNo);
        return onMain(getService().queryAutonymVerifyResult(getHeaderMap(null), strMapToJson(args)));
    }
}
