/*
 * Builds the mine module's network requests and returns them as RxJava Observables. Each public
 * method puts its arguments into a string map and turns it into a JSON body with strMapToJson. It
 * takes headers from getHeaderMap(null) and calls the matching MineService method from getService.
 * Work is subscribed on the io scheduler and results arrive on the Android main thread. The
 * service is looked up on every call using the shared strategyKey, so setStrategyKey affects every
 * request made after it.
 */
package com.torderix.metro.mine.common.api;

import com.torderix.metro.mine.common.Util.ConstantsUtils;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MineApi extends BaseApi {

    private static final String URL_COUPON_URL = "api/card/coupon/getNotActivedCount";

    private static final String URL_COUPON_HASNEWCARD_URL = "api/card/coupon/statistics";

    /**
     * Static and shared by all callers. It stays MSXLocal until setStrategyKey replaces it.
     */
    private static String strategyKey = "MSXLocal";

    public static void setStrategyKey(String key) {
        MineApi.strategyKey = key;
    }

    /**
     * Asks BaseApi for the service each time, so the result always reflects the strategy key
     * current at that moment.
     */
    public static MineService getService() {
        return BaseApi.getService(strategyKey, MineService.class);
    }

    public static Observable<BaseResponse> submitSuggestion(String userId, String suggestionType,
                                                            String suggestionTime, String suggestionContent,
                                                            String picFileNames, String remark) {
        Map<String, String> args = new HashMap<>();
        args.put("userId", userId);
        args.put("suggestionType", suggestionType);
        args.put("suggestionTime", suggestionTime);
        args.put("suggestionContent", suggestionContent);
        // The picture field is left out of the body when StringUtil.isEmpty reports it empty, so
        // feedback without pictures sends no picFileNames. The other five fields are put every
        // time.
        if (!StringUtil.isEmpty(picFileNames)) {
            args.put("picFileNames", picFileNames);
        }
        args.put("remark", remark);

        String json = strMapToJson(args);
        Map<String, String> headers = getHeaderMap(null);

        // Network work runs on io and results come back on the main thread, so subscribers can
        // update views directly.
        return getService().submit(headers, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<QiniuTokenResult>> getUpToken(String userId) {
        Map<String, String> args = new HashMap<>();
        args.put("userId", userId);
        String json = strMapToJson(args);
        Map<String, String> headers = getHeaderMap(null);
        return getService().getUptoken(headers, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<AccountResult>> getAccountInfo() {
        Map<String, String> args = new HashMap<>();
        String json = strMapToJson(args);
        Map<String, String> headers = getHeaderMap(null);
        // Unlike the other calls here, disposal is also moved onto the io scheduler.
        return getService().getAccountInfo(headers, json)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询用户所有有效账户
     */
    public static Observable<BaseResponse<BalanceAccountResult>> queryBalanceAccounts() {
        Map<String, String> args = new HashMap<>();
        String json = strMapToJson(args);
        Map<String, String> headers = getHeaderMap(null);
        return getService().queryBalanceAccounts(headers, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询指定账户详情
     */
    public static Observable<BaseResponse<BalanceResult>> queryBalanceDetail(String accountId) {
        Map<String, String> args = new HashMap<>();
        args.put("account_id", accountId);
        String json = strMapToJson(args);
        Map<String, String> headers = getHeaderMap(null);
        return getService().queryBalance(headers, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询指定账户明细列表信息
     */
    public static Observable<BaseResponse<BalanceResult>> queryBalanceDetailRemindInfo(String accountId) {
        Map<String, String> args = new HashMap<>();
        args.put("account_id", accountId);
        String json = strMapToJson(args);
        Map<String, String> headers = getHeaderMap(null);
        return getService().queryBalanceRemindInfo(headers, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 优惠券---未激活数量查询
     */
    public static Observable<BaseResponse<Integer>> queryCouponNum() {
        Map<String, String> args = new HashMap<>();
        String json = strMapToJson(args);
        Map<String, String> headers = getHeaderMap(null);
        // The full URL replaces the service's own base. For example, with coupon base B the
        // request goes to B followed by api/card/coupon/getNotActivedCount.
        return getService().queryActivedCount(ConstantsUtils.getInstance().getMineCouponUrl() + URL_COUPON_URL, headers, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询是否有新优惠券
     */

    public static Observable<BaseResponse<CounponStatistics>> queryCouponHasNew() {
        Map<String, String> args = new HashMap<>();
        String json = strMapToJson(args);
        Map<String, String> headers = getHeaderMap(null);
        // Same full-URL pattern as queryCouponNum, using the statistics path.
        return getService().ifHasNewCard(ConstantsUtils.getInstance().getMineCouponUrl() + URL_COUPON_HASNEWCARD_URL, headers, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
