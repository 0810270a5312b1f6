/*
 * Declares the wallet endpoints for Retrofit: every method is a POST whose body is a JSON string
 * built by the caller and whose headers come from a caller-supplied map, and each returns an
 * Observable of the parsed reply. WalletApi builds both arguments and adds the threading. Paths
 * are relative, so they resolve against the base URL of the Retrofit instance that creates the
 * service.
 */
package com.torderix.metro.wallet.api.service;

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

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface WalletService {
    @POST("app/account/getAccountInfo")
    Observable<BaseResponse<AccountResult>> getAccountInfo(@HeaderMap Map<String, String> header, @Body String strMap);

    @POST("app/coupon/queryCouponNum")
    Observable<BaseResponse<Integer>> queryCouponNum(@HeaderMap Map<String, String> header, @Body String strMap);

    @POST("app/pay/getRechargeInfo")
    Observable<BaseResponse<RechargeInfoResult>> getMoneyList(@HeaderMap Map<String, String> header, @Body String strMap);

    @POST("app/pay/getFreCardInfo")
    Observable<BaseResponse<CardInfoResult>> getFrecardList(@HeaderMap Map<String, String> header, @Body String strMap);

    @POST("app/coupon/queryCoupon")
    Observable<BaseResponse<CouponListResult>> getCouponList(@HeaderMap Map<String, String> header, @Body String strMap);

    /**
     * BaseResponse here carries no type argument, so whatever payload it holds is not typed for
     * callers; the same holds for the other raw-typed endpoints below.
     */
    @POST("app/user/updateIntelligentFee")
    Observable<BaseResponse> updateIntelligenFEE(@HeaderMap Map<String, String> header, @Body String strMap);

    /**
     * The reply payload is a list, so BaseResponse is typed with List<PayOrderResult>;
     * saveChargeSequence below takes the edited list back.
     */
    @POST("app/account/queryChargeSequenceList")
    Observable<BaseResponse<List<PayOrderResult>>> getPayOrderV3(@HeaderMap Map<String, String> header, @Body String strMap);

    @POST("app/account/saveChargeSequence")
    Observable<BaseResponse> updatePayOrder(@HeaderMap Map<String, String> header, @Body String strMap);

    @POST("app/refund/apply")
    Observable<BaseResponse> refundApply(@HeaderMap Map<String, String> header, @Body String strMap);

    /**
     * The only endpoint whose reply type is not wrapped in BaseResponse, so RefundStatusResult
     * must itself describe the whole JSON reply.
     */
    @POST("app/refund/refundStatus")
    Observable<RefundStatusResult> refundStatus(@HeaderMap Map<String, String> header, @Body String strMap);

    @POST("app/refund/query")
    Observable<BaseResponse<RefundScheduleResult>> refundSchedule(@HeaderMap Map<String, String> header, @Body String strMap);

    @POST("app/account/queryAccountExternalList")
    Observable<BaseResponse<List<AccountListEntityResult>>> getBankListV3(@HeaderMap Map<String, String> header, @Body String strMap);

    @POST("app/account/unbindAccountExternal")
    Observable<BaseResponse> unBindAccount(@HeaderMap Map<String, String> header, @Body String strMap);

    @POST("app/order/queryTradeDetailInfos")
    Observable<BaseResponse<RechargeRecordResult>> queryTradeDetailInfoV3(@HeaderMap Map<String, String> header, @Body String strMap);

    /**
     * The only path outside the app/ prefix; WalletApi.pushDataGeTui sends msg_type and the other
     * message fields here.
     */
    @POST("sys/push")
    Observable<BaseResponse> pushDataGeTui(@HeaderMap Map<String,String> header, @Body String strMap);

    /**
     * Reply pages are described by UserFreCardUseDetailList, whose paging counts are strings.
     */
    @POST("app/pay/getUserFreCardUseDetail")
    Observable<BaseResponse<UserFreCardUseDetailList>> getUserFreCardUseDetail(@HeaderMap Map<String,String> header, @Body String strMap);
}
