/*
 * Builds and sends the wallet's network requests. Each public method copies its arguments into a
 * new map under fixed keys, turns that map into a JSON string, takes a header map from BaseApi's
 * getHeaderMap(null), and passes both to the WalletService looked up under the "MSXLocal" key.
 * Maps that hold only strings go through strMapToJson; maps that also carry numbers, booleans or
 * lists use mapToJson. Every chain does its work on the io scheduler and delivers results on the
 * Android main thread, so subscribers may update views directly.
 */
package com.torderix.metro.wallet.api;

import android.text.TextUtils;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.wallet.api.entity.AccountListEntityResult;
import com.torderix.metro.wallet.api.entity.AccountResult;
import com.torderix.metro.wallet.api.entity.CardInfoResult;
import com.torderix.metro.wallet.api.entity.CouponListResult;
import com.torderix.metro.wallet.api.entity.PayOrderResult;
import com.torderix.metro.wallet.api.entity.RechargeInfoResult;
import com.torderix.metro.wallet.api.entity.RechargeRecordResult;
import com.torderix.metro.wallet.api.entity.RefundScheduleResult;
import com.torderix.metro.wallet.api.entity.RefundStatusResult;
import com.torderix.metro.wallet.api.entity.UserFreCardUseDetailList;
import com.torderix.metro.wallet.api.service.WalletService;
import com.torderix.metro.wallet.entity.WalletPayOrderEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletApi extends BaseApi {

    /**
     * Resolves the WalletService for the "MSXLocal" key through BaseApi; every request method
     * calls this afresh instead of keeping the service in a field.
     */
    private static WalletService getService() {
        return getService("MSXLocal", WalletService.class);
    }

    /**
     * Sends an empty field map, so the body holds no parameters and the request differs from the
     * others only by its endpoint and headers.
     */
    public static Observable<BaseResponse<AccountResult>> getAccountInfo() {
        Map<String, String> mapAccounInfo = new HashMap<>();
        String strMapAccounInfo = WalletApi.strMapToJson(mapAccounInfo);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        // This is the only chain here that also sets unsubscribeOn, so disposing it runs the
        // teardown on the io scheduler instead of on the thread that calls dispose.
        return WalletApi.getService().getAccountInfo(header, strMapAccounInfo)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .unsubscribeOn(Schedulers.io())//取消订阅时断开网络请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }


    /**
     * Also sends an empty field map; the coupon count comes back as the Integer payload of
     * BaseResponse.
     */
    public static Observable<BaseResponse<Integer>> queryCouponNum() {
        Map<String, String> mapCoupon = new HashMap<>();
        String strMapCoupon = WalletApi.strMapToJson(mapCoupon);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().queryCouponNum(header, strMapCoupon)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * Sends serviceId under service_id; the map accepts a null value, and what the JSON then holds
     * depends on strMapToJson.
     */
    public static Observable<BaseResponse<RechargeInfoResult>> getMoneyList(String serviceId) {
        Map<String, String> mapMonney = new HashMap<>();
        mapMonney.put("service_id", serviceId);
        String strMapMonney = WalletApi.strMapToJson(mapMonney);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().getMoneyList(header, strMapMonney)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * Same request shape as getMoneyList, with service_id as the only field, but posted to the
     * FreCard info endpoint.
     */
    public static Observable<BaseResponse<CardInfoResult>> getFreCardList(String serviceId) {
        Map<String, String> mapCardList = new HashMap<>();
        mapCardList.put("service_id", serviceId);
        String strMapCardInfo = WalletApi.strMapToJson(mapCardList);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().getFrecardList(header, strMapCardInfo)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * The int paging values are turned into strings with + "" so the String-only map can hold
     * them; for example PageNo 2 and PageSize 20 are sent as "2" and "20". The argument order is
     * page number first, size second.
     */
    public static Observable<BaseResponse<CouponListResult>> getCouponList(String cityId, int PageNo, int PageSize) {
        Map<String, String> mapCouponInfo = new HashMap<>();
        mapCouponInfo.put("city_id", cityId);
        mapCouponInfo.put("page_size", PageSize + "");
        mapCouponInfo.put("page_no", PageNo + "");
        String strMapCoupon = WalletApi.strMapToJson(mapCouponInfo);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().getCouponList(header, strMapCoupon)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * has_open is a boolean, which is why this method uses an Object map and mapToJson instead of
     * strMapToJson.
     */
    public static Observable<BaseResponse> updateIntelligenFEEV3(String userId, boolean hasOpen) {
        Map<String, Object> mapIntelligenFEE = new HashMap<>();
        mapIntelligenFEE.put("user_id", userId);
        mapIntelligenFEE.put("has_open", hasOpen);
        String strMapIntelligenFEE = WalletApi.mapToJson(mapIntelligenFEE);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().updateIntelligenFEE(header, strMapIntelligenFEE)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * The userId argument is sent under the service_id key, next to a fixed change_source of 101
     * stored as an Integer.
     */
    public static Observable<BaseResponse<List<PayOrderResult>>> getPayOrder(String userId) {
        Map<String, Object> mapPayOrder = new HashMap<>();
        mapPayOrder.put("change_source", 101);
        mapPayOrder.put("service_id", userId);
        String strMapPayOrder = WalletApi.mapToJson(mapPayOrder);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().getPayOrderV3(header, strMapPayOrder)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * The order list goes into the map as is under charge_sequences, so the JSON layout of each
     * WalletPayOrderEntity comes from mapToJson; change_source 101 matches the value getPayOrder
     * uses.
     */
    public static Observable<BaseResponse> updatePayOrder(List<WalletPayOrderEntity> orders) {
        Map<String, Object> mapPayOrder = new HashMap<>();
        mapPayOrder.put("charge_sequences", orders);
        mapPayOrder.put("change_source", 101);
        String strMapPayOrder = WalletApi.mapToJson(mapPayOrder);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().updatePayOrder(header, strMapPayOrder)
        .subscribeOn(Schedulers.io())//在io线程执行请求
        .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * user_id, refund_amount and refund_channel are always sent; each of the four optional text
     * fields is added only when TextUtils.isEmpty is false, so null and "" both leave the key out.
     * For example, refundAccount "" and depositBank null produce a body with neither
     * refund_account nor deposit_bank.
     */
    public static Observable<BaseResponse> refundApply(String userId, long refundAmount, String refundChannel, String refundAccount, String depositBank, String accountName, String refundReason) {
        Map<String, Object> mapRefundApply = new HashMap<>();
        mapRefundApply.put("user_id",userId);
        mapRefundApply.put("refund_amount",refundAmount);
        mapRefundApply.put("refund_channel",refundChannel);
        if(!TextUtils.isEmpty(refundAccount))
            mapRefundApply.put("refund_account",refundAccount);
        if(!TextUtils.isEmpty(depositBank))
            mapRefundApply.put("deposit_bank",depositBank);
        if(!TextUtils.isEmpty(accountName))
            mapRefundApply.put("account_name",accountName);
        if(!TextUtils.isEmpty(refundReason))
            mapRefundApply.put("refund_reason",refundReason);
        // refund_type and info_source are fixed values sent as strings, unlike change_source in
        // the pay-order calls, which is an Integer.
        mapRefundApply.put("refund_type","305");
        mapRefundApply.put("info_source","101");
        String strMapRefundApply = WalletApi.mapToJson(mapRefundApply);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().refundApply(header, strMapRefundApply)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * Returns RefundStatusResult itself, not wrapped in BaseResponse, matching
     * WalletService.refundStatus, so callers read the reply from that type directly.
     */
    public static Observable<RefundStatusResult> refundCheckStatus(String userId) {
        Map<String, Object> mapRefundStatus = new HashMap<>();
        mapRefundStatus.put("user_id",userId);
        String strMapRefundCheckStatus = WalletApi.mapToJson(mapRefundStatus);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().refundStatus(header, strMapRefundCheckStatus)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * Page number and size go in as ints, unlike getCouponList, which converts them to strings
     * first.
     */
    public static Observable<BaseResponse<RefundScheduleResult>> refundCheckSchedule(String userId, int pageNo, int pageSize) {
        Map<String, Object> mapRefundCheckSchedule = new HashMap<>();
        mapRefundCheckSchedule.put("user_id",userId);
        mapRefundCheckSchedule.put("page_no",pageNo);
        mapRefundCheckSchedule.put("page_size",pageSize);
        String strMapRefundCheckSchedule = WalletApi.mapToJson(mapRefundCheckSchedule);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().refundSchedule(header, strMapRefundCheckSchedule)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * Only user_id is sent; the reply is a list of AccountListEntityResult inside BaseResponse.
     */
    public static Observable<BaseResponse<List<AccountListEntityResult>>> getBankList(String userId) {
        Map<String, Object> mapGetBankList = new HashMap<>();
        mapGetBankList.put("user_id",userId);
        String strMapGetBankList = WalletApi.mapToJson(mapGetBankList);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().getBankListV3(header, strMapGetBankList)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * Names the external account to unbind by externalId alongside user_id; the reply carries no
     * typed payload.
     */
    public static Observable<BaseResponse> unBindAccount(String userId, String externalId) {
        Map<String, Object> mapGetBankList = new HashMap<>();
        mapGetBankList.put("user_id",userId);
        mapGetBankList.put("external_id",externalId);
        String strMapGetBankList = WalletApi.mapToJson(mapGetBankList);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().unBindAccount(header, strMapGetBankList)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }


    /**
     * merchant_id is always "0", and paging uses the key page_num rather than the page_no used by
     * the other calls here. scheamId is added as order_id and cityID as order_type only when
     * non-empty, so a null or "" leaves that key absent from the body.
     */
    public static Observable<BaseResponse<RechargeRecordResult>> getAllRecordV3(String type, String scheamId, String cityID, int PageNo, int PageSize) {
        Map<String, Object> mapAllRecord = new HashMap<>();
        mapAllRecord.put("merchant_id","0");
        mapAllRecord.put("page_num",PageNo);
        mapAllRecord.put("page_size",PageSize);
        if(!TextUtils.isEmpty(scheamId))
            mapAllRecord.put("order_id",scheamId);
        if(!TextUtils.isEmpty(cityID))
            mapAllRecord.put("order_type",cityID);
        String strMapAllRecord = WalletApi.mapToJson(mapAllRecord);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().queryTradeDetailInfoV3(header, strMapAllRecord)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * All eight values are put unconditionally, so null arguments still become map entries;
     * msg_type is the only numeric field.
     */
    public static Observable<BaseResponse> pushDataGeTui(String serviceId, String userId, String CityId, int msgType, String relationId,
                                                         String msgTitle, String msgContent, String remark) {
        Map<String, Object> mapPushDataGeTui = new HashMap<>();
        mapPushDataGeTui.put("service_id", serviceId);
        mapPushDataGeTui.put("user_id", userId);
        mapPushDataGeTui.put("city_id", CityId);
        mapPushDataGeTui.put("msg_type", msgType);
        mapPushDataGeTui.put("relation_id", relationId);
        mapPushDataGeTui.put("msg_title", msgTitle);
        mapPushDataGeTui.put("msg_content", msgContent);
        mapPushDataGeTui.put("remark", remark);
        String strMapPushDataGeTui = WalletApi.mapToJson(mapPushDataGeTui);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().pushDataGeTui(header, strMapPushDataGeTui)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }

    /**
     * Paging values arrive as strings and pass through unchanged; isUse and userId are camelCase
     * keys, unlike the snake_case page_no and page_size in the same body.
     */
    public static Observable<BaseResponse<UserFreCardUseDetailList>> getUserFreCardUseDetail(String pageNo, String pageSize, String isUse, String userId) {
        Map<String, Object> mapUserFreCard = new HashMap<>();
        mapUserFreCard.put("page_no", pageNo);
        mapUserFreCard.put("page_size", pageSize);
        mapUserFreCard.put("isUse", isUse);
        mapUserFreCard.put("userId", userId);
        String strMapUserFreCard = WalletApi.mapToJson(mapUserFreCard);
        Map<String, String> header = WalletApi.getHeaderMap(null);
        return WalletApi.getService().getUserFreCardUseDetail(header, strMapUserFreCard)
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .observeOn(AndroidSchedulers.mainThread());//在主线程运行返回
    }
}
