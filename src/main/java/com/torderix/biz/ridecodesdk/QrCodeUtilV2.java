/*
 * Obtains signed authorization strings from the server through RideCodeApi for two separate groups
 * of callers, registers users for the ride code service, and refreshes a cached validation result
 * once enough of its lifetime has passed. sdkAuth and sdkYiAuth each queue their callers in a
 * static list guarded by a static flag, so callers that overlap share one network request;
 * onSuccess and onFail, or their Yi counterparts, then answer every queued callback and clear the
 * flag. Requests run on the RxJava IO scheduler and results arrive on the Android main thread.
 * checkNeedSynValidate uses the cached save time to decide whether to call preValidate, which
 * stores the fresh result under the same key.
 */
package com.torderix.biz.ridecodesdk;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.biz.ridecodesdk.api.RideCodeApi;
import com.torderix.biz.ridecodesdk.data.RideCodeDataHelper;
import com.torderix.biz.ridecodesdk.entity.CardEntity;
import com.torderix.biz.ridecodesdk.entity.SignResult;
import com.torderix.biz.ridecodesdk.entity.ValidateResult;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.network.utils.HttpReqParamUtil;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.TimeUtil;
import com.torderix.newsdk.qrcode.bwtinterface.AuthApplyCallBack;
import com.torderix.yisdk.yisdkinterface.DredgeBackListener;
import com.torderix.yisdk.yisdkinterface.OnYXAuthApplyCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used through getInstance; all request state lives in static fields, so every instance shares it.
 */
public class QrCodeUtilV2 {
    private static QrCodeUtilV2 mInstance;
    private static String sClassName = QrCodeUtilV2.class.getName();

    //加锁避免重复请求
    private static boolean mRequesting = false;
    /**
     * Independent of mRequesting, so a regular request and a Yi request can be in flight at the
     * same time.
     */
    private static boolean mYiRequesting = false;
    /**
     * Callers waiting for the current sdkAuth result. Each one is answered once and then removed.
     * mRequesting marks an sdkAuth request in flight; sdkYiAuth uses mYiRequesting.
     */
    private static List<AuthApplyCallBack> mCallBacks = Collections.synchronizedList(new ArrayList<AuthApplyCallBack>());
    /**
     * Queue for sdkYiAuth callers, drained by onYiSDKSuccess and onYiSDKFail; kept apart from
     * mCallBacks so each result reaches only its own group.
     */
    private static List<OnYXAuthApplyCallBack> mYiCallBacks = Collections.synchronizedList(new ArrayList<OnYXAuthApplyCallBack>());
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static QrCodeUtilV2 getInstance() {
        if (mInstance == null) {
            mInstance = new QrCodeUtilV2();
        }
        return mInstance;
    }

    /**
     * Answers pAuthApplyCallBack at once with three empty strings when the user is not logged in,
     * there is no network, or no city is selected. Such a call is never queued and never starts a
     * request. The empty triple is also what onFail sends, so a caller cannot tell a skipped
     * request from a failed one.
     */
    public void sdkAuth(final Context context, final String userId, String lat, String lng, String address, final AuthApplyCallBack pAuthApplyCallBack) {
        if (!UserManager.getInstance(context).isLogin()) {
            pAuthApplyCallBack.needAuthCallBack("", "", "");
            return;
        }

        if (!NetUtil.isConnected(context)) {
            pAuthApplyCallBack.needAuthCallBack("", "", "");
            return;
        }

        if (CityManager.getCurrCityId() == 0) {
            pAuthApplyCallBack.needAuthCallBack("", "", "");
            return;
        }
        // Concurrent calls share one request. The callback is queued once per object, and only the
        // caller that sets mRequesting sends the request.
        synchronized (this) {
            if (!mCallBacks.contains(pAuthApplyCallBack)) {
                mCallBacks.add(pAuthApplyCallBack);
            }
            if (mRequesting) {
                return;
            }
            // The lock is this object while the flag and the list are static, so the check-and-set
            // excludes other callers only when they go through the getInstance object.
            mRequesting = true;
        }
        // Milliseconds since the epoch, turned into their decimal string. A fresh key from
        // genAesKey is made for each request, and both values are passed to RideCodeApi.sdkAuth.
        final String timestamp = System.currentTimeMillis() + "";
        String locAesKey = HttpReqParamUtil.genAesKey();

        // Sends the regular app id. The network call runs on the IO scheduler and both handlers
        // run on the main thread, so every queued callback is answered on the main thread.
        RideCodeApi.sdkAuth(RideCodeManager.getAppId(), lng, userId, timestamp, locAesKey, lat, address).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<SignResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<SignResult> pData) throws Exception {
                        super.handleResult(pData);
                        // Cleared before the callbacks run, so an sdkAuth call made from inside a
                        // callback starts a new request instead of waiting on this finished one.
                        mRequesting = false;
                        Logger.d("rideCode", sClassName, "sdkAuth", "-->sdkauth success");
                        // Only a successful response has a result to read; any other response
                        // answers every queued caller with empty strings through onFail.
                        if (pData.isSuccessfull()) {
                            String responseSign = pData.getResult().getResponseSign();
                            String authStr = pData.getResult().getAuthStr();
                            // responseSign is passed as the signature argument, between authStr
                            // and the sign algorithms.
                            onSuccess(authStr, responseSign, pData.getResult().getSignAlgorithms());
                        } else {
                            onFail();
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(context, null) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isApiException) throws Exception {
                        super.handleError(throwable, isApiException);
                        // The callbacks are answered before the trace event is recorded. The flag
                        // is cleared first, so an sdkAuth call made from inside one starts a new
                        // request.
                        mRequesting = false;
                        onFail();
                        // The trace parameters are userId, the current date from TimeUtil, and
                        // failMsg. For an ApiException the code is put before the message, so code
                        // 12 with message "busy" gives "12 busy".
                        Map<String, String> param = new HashMap<>();
                        param.put("userId", userId);
                        param.put("failDate", TimeUtil.getCurrDate());
                        if(throwable instanceof ApiException){
                            ApiException exception = (ApiException) throwable;
                            Logger.w("ridecode", "QrCodePresenter", "sdkAuth", exception.getCode() + " " + throwable.getMessage());
                            param.put("failMsg", exception.getCode() + " " + throwable.getMessage());
                        }else {
                            param.put("failMsg", throwable.getMessage());
                            Logger.w("ridecode", "QrCodePresenter", "sdkAuth", throwable.getMessage());
                        }
                        TraceManager.getInstance().onEvent("sdkauth_fail", param);
                    }
                });


    }


    /**
     * Follows the same flow as sdkAuth but with the Yi app id, the mYiCallBacks queue and the
     * mYiRequesting flag. It locks the same monitor as sdkAuth, so the two block each other only
     * while queueing; their requests run independently.
     */
    public void sdkYiAuth(final Context context, final String userId, String lat, String lng, String address, final OnYXAuthApplyCallBack pyiAuthApplyCallBack) {
        if (!UserManager.getInstance(context).isLogin()) {
            pyiAuthApplyCallBack.needAuthCallBack("", "", "");
            return;
        }

        if (!NetUtil.isConnected(context)) {
            pyiAuthApplyCallBack.needAuthCallBack("", "", "");
            return;
        }

        if (CityManager.getCurrCityId() == 0) {
            pyiAuthApplyCallBack.needAuthCallBack("", "", "");
            return;
        }
        // While a Yi request is in flight, this call only queues its callback.
        synchronized (this) {
            if (!mYiCallBacks.contains(pyiAuthApplyCallBack)) {
                mYiCallBacks.add(pyiAuthApplyCallBack);
            }
            if (mYiRequesting) {
                return;
            }
            mYiRequesting = true;
        }
        final String timestamp = System.currentTimeMillis() + "";
        String locAesKey = HttpReqParamUtil.genAesKey();
        // The same RideCodeApi.sdkAuth endpoint as the regular path; only the app id differs.
        RideCodeApi.sdkAuth(RideCodeManager.getAppIdYiSDK(), lng, userId, timestamp, locAesKey, lat, address).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseApiResultConsumer<BaseResponse<SignResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<SignResult> pData) throws Exception {
                    super.handleResult(pData);
                    mYiRequesting = false;
                    Logger.d("rideCode", sClassName, "sdkYiAuth", "-->sdkauth success");
                    if (pData.isSuccessfull()) {
                        String responseSign = pData.getResult().getResponseSign();
                        String authStr = pData.getResult().getAuthStr();
                        onYiSDKSuccess(authStr, responseSign, pData.getResult().getSignAlgorithms());
                    } else {
                        onYiSDKFail();
                    }
                    }
            }, new BaseApiErrorConsumer<Throwable>(context, null) {
                @Override
                protected void handleError(Throwable throwable, boolean isApiException) throws Exception {
                    super.handleError(throwable, isApiException);
                    // Cleared before the callbacks run, as in the regular path.
                    mYiRequesting = false;
                    onYiSDKFail();
                    // The failure is traced under the same event name and log method tag as
                    // sdkAuth, so these records look the same as those from the regular path.
                    Map<String, String> param = new HashMap<>();
                    param.put("userId", userId);
                    param.put("failDate", TimeUtil.getCurrDate());
                    if(throwable instanceof ApiException){
                        ApiException exception = (ApiException) throwable;
                        Logger.w("ridecode", "QrCodePresenter", "sdkAuth", exception.getCode() + " " + throwable.getMessage());
                        param.put("failMsg", exception.getCode() + " " + throwable.getMessage());
                    }else {
                        param.put("failMsg", throwable.getMessage());
                        Logger.w("ridecode", "QrCodePresenter", "sdkAuth", throwable.getMessage());
                    }
                    TraceManager.getInstance().onEvent("sdkauth_fail", param);
                }
            });
    }

    /**
     * Each call sends its own openRideCode request, with no queue or flag as in sdkAuth, so two
     * calls give two answers. The listener is answered on the main thread: true with an empty code
     * and message on success; otherwise the server's errcode and errmsg, an ApiException's code,
     * or ERR_CODE_SYSTEM_ERR for any other throwable.
     */
    public void registerUser(final String userId, final DredgeBackListener pDredgeBackListener) {
       RideCodeApi.openRideCode(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse pBaseResponse) throws Exception {
                        if (pBaseResponse.isSuccessfull()) {
                            Logger.d("QrCodeUtil", sClassName, "registerUser", "registerUser-->success:");
                            pDredgeBackListener.onResult(userId, true, "", "");

                        } else {
                            Logger.d("QrCodeUtil", sClassName, "registerUser", "registerUser-->fail:" + pBaseResponse.getErrcode() + " " + pBaseResponse.getErrmsg());
                            pDredgeBackListener.onResult(userId, false, pBaseResponse.getErrcode(), pBaseResponse.getErrmsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable pThrowable) throws Exception {
                        if(pThrowable instanceof ApiException){
                            pDredgeBackListener.onResult(userId, false, ((ApiException)pThrowable).getCode(), pThrowable.getMessage());
                        }else {
                            pDredgeBackListener.onResult(userId, false, RideCodeConstants.ERR_CODE_SYSTEM_ERR, pThrowable.getMessage());
                        }
                    }
                });
    }

    /**
     * Handles results the same way as registerUser, but the request also carries userSecret and
     * goes to RideCodeApi.registerUserV2.
     */
    public void registerUserV2(final String userId, final String userSecret, final DredgeBackListener pDredgeBackListener) {
        RideCodeApi.registerUserV2(userId, userSecret).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse pBaseResponse) throws Exception {
                        if (pBaseResponse.isSuccessfull()) {
                            Logger.d("QrCodeUtil", sClassName, "registerUserV2", "registerUserV2-->success:");
                            pDredgeBackListener.onResult(userId, true, "", "");

                        } else {
                            Logger.d("QrCodeUtil", sClassName, "registerUserV2", "registerUserV2-->fail:" + pBaseResponse.getErrcode() + " " + pBaseResponse.getErrmsg());
                            pDredgeBackListener.onResult(userId, false, pBaseResponse.getErrcode(), pBaseResponse.getErrmsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable pThrowable) throws Exception {
                        if (pThrowable instanceof ApiException) {
                            pDredgeBackListener.onResult(userId, false, ((ApiException) pThrowable).getCode(), pThrowable.getMessage());
                        } else {
                            pDredgeBackListener.onResult(userId, false, RideCodeConstants.ERR_CODE_SYSTEM_ERR, pThrowable.getMessage());
                        }
                    }
                });
    }

    /**
     * Copies the queue and clears it before calling any callback. A callback that calls sdkAuth
     * again is therefore queued for the next request instead of being answered with this result,
     * and each queued callback gets this result exactly once.
     */
    private void onSuccess(String authStr, String signature, String signAlgorithms) {
        List<AuthApplyCallBack> callBacks = new ArrayList<>();
        callBacks.addAll(mCallBacks);
        if(mCallBacks!=null){
            mCallBacks.clear();
        }
        for (AuthApplyCallBack back : callBacks) {
            back.needAuthCallBack(authStr, signature, signAlgorithms);
        }
        callBacks.clear();
        mRequesting = false;
    }

    /**
     * Answers every queued callback with three empty strings, the same answer sdkAuth gives when
     * its preconditions fail.
     */
    private void onFail() {
        List<AuthApplyCallBack> callBacks = new ArrayList<>();
        callBacks.addAll(mCallBacks);
        if(mCallBacks!=null){
            mCallBacks.clear();
        }
        for (AuthApplyCallBack back : callBacks) {
            back.needAuthCallBack("", "", "");
        }
        callBacks.clear();
        mRequesting = false;
    }

    /**
     * Yi counterparts of onSuccess and onFail. They reset the mYiRequesting flag.
     */
    private void onYiSDKSuccess(String authStr, String signature, String signAlgorithms) {
        List<OnYXAuthApplyCallBack> callBacks = new ArrayList<>();
        callBacks.addAll(mYiCallBacks);
        if(mYiCallBacks!=null){
            mYiCallBacks.clear();
        }
        for (OnYXAuthApplyCallBack back : callBacks) {
            back.needAuthCallBack(authStr, signature, signAlgorithms);
        }
        callBacks.clear();
        mYiRequesting = false;
    }

    private void onYiSDKFail() {
        List<OnYXAuthApplyCallBack> callBacks = new ArrayList<>();
        callBacks.addAll(mYiCallBacks);
        if(mYiCallBacks!=null){
            mYiCallBacks.clear();
        }
        for (OnYXAuthApplyCallBack back : callBacks) {
            back.needAuthCallBack("", "", "");
        }
        callBacks.clear();
        mYiRequesting = false;
    }

    /**
     * Returns without doing anything if there is no context, no logged-in user, or no cached
     * ValidateResult for the key. Otherwise it calls preValidate once at least two thirds of the
     * cached duration has passed since the saved time.
     */
    public void checkNeedSynValidate(final Context context, CardEntity selectedCard) {
        if (context == null) {
            return;
        }
        if (!UserManager.getInstance(context).isLogin()) {
            return;
        }
        // The cache key is the user id followed directly by the card id when a card is selected,
        // so user "u1" with card "c9" gives "u1c9"; with no card the plain user id is used.
        // preValidate saves under this same key.
        String userId = UserManager.getInstance(context).getUserInfo().getUserId();
        if (selectedCard != null) {
            userId += selectedCard.getCardId();
        }
        ValidateResult validate = RideCodeDataHelper.getValidate(context, userId);
        if (validate == null) {
            return;
        }

        long time = RideCodeDataHelper.getValidateTime(context, userId);

        // The threshold is durationMillis * 2 / 3 in long arithmetic. With a duration of 90000 ms
        // the threshold is 60000 ms, so 50000 ms since the saved time returns here and 70000 ms
        // goes on to preValidate. Multiplying before dividing keeps integer division from cutting
        // the value early: a duration of 5 gives 3, not 2.
        if (System.currentTimeMillis() - time < validate.getDurationMillis() * 2L / 3L) {
            return;
        }
        preValidate(context, userId);
    }

    /**
     * Needs a logged-in user and a non-empty key. The key only names where the result is stored;
     * the request itself sends just a service id and "1".
     */
    public void preValidate(final Context context, final String userId) {
        if (!UserManager.getInstance(context).isLogin()) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String serviceid;
        // Metro mode in RideCodeManager selects the metro service id; otherwise the bus id is
        // used.
        if(!RideCodeManager.ismMetro()){
            serviceid = RideCodeConstants.ID_BUS_SERVICE_ID;
        }else {
            serviceid = RideCodeConstants.ID_METRO_SERVICE_ID;
        }
        // Subscription and disposal both happen on the IO scheduler, and results are handled on
        // the main thread.
        RideCodeApi.preValidate(serviceid, "1").subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<ValidateResult>>() {
                    @Override
                    public void accept(BaseResponse<ValidateResult> pValidateResultBaseResponse) throws Exception {
                        // A non-successful response stores a newly constructed ValidateResult
                        // instead of the server's result, under the same key and flag.
                        if (pValidateResultBaseResponse.isSuccessfull()) {
                            RideCodeDataHelper.saveValidate(context, pValidateResultBaseResponse.getResult(), userId, true);
                        } else {
                            RideCodeDataHelper.saveValidate(context, new ValidateResult(), userId, true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped: nothing is saved and no caller is told, so the next
                    // checkNeedSynValidate call works from the same cached time and decides again.
                    @Override
                    public void accept(Throwable pThrowable) throws Exception {
                    }
                });
    }

}
