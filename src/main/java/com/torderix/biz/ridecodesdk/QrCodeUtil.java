/*
 * Coordinates ride-code calls against the backend: two parallel authorization flows, user
 * registration, refresh of cached validation data, and name masking. sdkAuth and sdkYiAuth each
 * keep a static callback queue and a static in-flight flag, so callers arriving together share one
 * network request and are all answered from its outcome through onSuccess/onFail or
 * onYiSDKSuccess/onYiSDKFail. Network calls run on the RxJava io scheduler and deliver results on
 * the Android main thread. checkNeedSynValidate decides from the cached ValidateResult and its
 * save time whether preValidate should fetch new data, and preValidate stores or clears that
 * cache.
 */
package com.torderix.biz.ridecodesdk;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.biz.ridecodesdk.api.RideCodeApi;
import com.torderix.biz.ridecodesdk.data.RideCodeDataHelper;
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
import com.torderix.newsdk.qrcode.BwtTravelSdk;
import com.torderix.newsdk.qrcode.bwtinterface.AuthApplyCallBack;
import com.torderix.newsdk.qrcode.bwtinterface.OnGetQrCodeCallBack;
import com.torderix.newsdk.qrcode.entity.QrCodeResult;
import com.torderix.newsdk.qrcode.entity.RequestInfo;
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

public class QrCodeUtil {
    /**
     * Created on the first getInstance call; the queues and flags below are static, so they are
     * shared no matter which instance uses them.
     */
    private static QrCodeUtil mInstance;

    /**
     * Callers waiting on the current sdkAuth request; each callback is added at most once (checked
     * with contains), and the list is emptied when the request finishes.
     */
    private static List<AuthApplyCallBack> mCallBacks = Collections.synchronizedList(new ArrayList<AuthApplyCallBack>());

    /**
     * Same role as mCallBacks but for sdkYiAuth, kept separate so neither flow answers the other's
     * callers.
     */
    private static List<OnYXAuthApplyCallBack> mYiCallBacks = Collections.synchronizedList(new ArrayList<OnYXAuthApplyCallBack>());

    /**
     * Set while an sdkAuth request is in flight; while it is pending, sdkAuth only queues.
     */
    private static boolean mRequesting = false;

    /**
     * Set while an sdkYiAuth request is in flight; while it is pending, sdkYiAuth only queues.
     */
    private static boolean mYiRequesting = false;

    public static QrCodeUtil getInstance() {
        if (mInstance == null) {
            mInstance = new QrCodeUtil();
        }
        return mInstance;
    }

    /**
     * Asks the backend for an authorization string and answers with authStr, response sign and
     * sign algorithms, or with three empty strings on any failure.
     */
    public void sdkAuth(final Context mContext, final String userId, final String serviceScope, String mSystemVersion, String mPushToken, final AuthApplyCallBack authApplyCallBack) {

        // Each precondition failure answers only this caller with empty strings; the caller is not
        // queued and no request starts.
        if (!UserManager.getInstance(mContext).isLogin()) { //未登录
            authApplyCallBack.needAuthCallBack("", "", "");
            return;
        }

        if (!NetUtil.isConnected(mContext)) { //无网络
            authApplyCallBack.needAuthCallBack("", "", "");
            return;
        }

        if (CityManager.getCurrCityId() == 0) { //无城市信息
            authApplyCallBack.needAuthCallBack("", "", "");
            return;
        }
        // The queue add and the flag test run under one lock, so two callers cannot both see
        // mRequesting false and start two requests; a caller arriving while a request is pending
        // is only queued and is answered when that request completes.
        synchronized (this) {
                if (!mCallBacks.contains(authApplyCallBack)) {
                    mCallBacks.add(authApplyCallBack);
                }
            if (mRequesting) {
                return;
            }
            mRequesting = true;
        }



        // A fresh millisecond timestamp and AES key are made for each request and sent together
        // with the app id from RideCodeManager.
        String reqTimeStamp = System.currentTimeMillis() + "";
        String key = HttpReqParamUtil.genAesKey();

        RideCodeApi.sdkAuth(RideCodeManager.getAppId(),mSystemVersion,userId,reqTimeStamp, key,serviceScope,mPushToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<SignResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<SignResult> baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        // The flag is cleared before dispatch, so a callback that calls sdkAuth
                        // again starts a new request instead of waiting on the finished one.
                        mRequesting = false;
                        Logger.d("rideCode","-->sdkauth success");
                        if (baseResponse.isSuccessfull()) {
                            // The local named timestamp actually holds the response sign, which
                            // onSuccess passes on as the second callback argument.
                            String timestamp = baseResponse.getResult().getResponseSign();
                            String authStr  = baseResponse.getResult().getAuthStr();
                            onSuccess(authStr, timestamp,baseResponse.getResult().getSignAlgorithms());
                        } else {

                            // A response that is not successful is handled like a transport error:
                            // every queued caller gets empty strings.
                            onFail();
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, null) {
                    @Override
                    protected void handleError(Throwable throwable, boolean errorAlreadyHandled) throws Exception {
                        // All waiters are released first; then a sdkauth_fail trace event records
                        // userId, the current date and the message, prefixed with the API error
                        // code when the throwable is an ApiException.
                        super.handleError(throwable, errorAlreadyHandled);
                        mRequesting = false;
                        onFail();

                        Map<String, String> map = new HashMap<>();
                        map.put("userId",userId);
                        map.put("failDate", TimeUtil.getCurrDate());
                        if(throwable instanceof ApiException){
                            ApiException e = (ApiException) throwable;
                            Logger.w("ridecode","QrCodePresenter","sdkAuth",e.getCode()+" "+throwable.getMessage());

                            map.put("failMsg",e.getCode()+" "+throwable.getMessage());
                        }else{
                            map.put("failMsg",throwable.getMessage());

                            Logger.w("ridecode","QrCodePresenter","sdkAuth",throwable.getMessage());
                        }

                        TraceManager.getInstance().onEvent("sdkauth_fail",map);
                    }
                });
    }

    /**
     * Same queue-and-single-request flow as sdkAuth, but with its own callback list and flag, the
     * Yi SDK app id, and dispatch through onYiSDKSuccess/onYiSDKFail; it calls the same
     * RideCodeApi.sdkAuth endpoint.
     */
    public void sdkYiAuth(final Context mContext, final String userId, final String serviceScope, String mSystemVersion, String mPushToken, final OnYXAuthApplyCallBack authApplyCallBack) {

        if (!UserManager.getInstance(mContext).isLogin()) { //未登录
            authApplyCallBack.needAuthCallBack("", "", "");
            return;
        }

        if (!NetUtil.isConnected(mContext)) { //无网络
            authApplyCallBack.needAuthCallBack("", "", "");
            return;
        }

        if (CityManager.getCurrCityId() == 0) { //无城市信息
            authApplyCallBack.needAuthCallBack("", "", "");
            return;
        }
        // Guards mYiCallBacks and mYiRequesting as sdkAuth's block guards its pair; both blocks
        // lock this same instance, so the two flows also take turns here.
        synchronized (this) {
                if (!mYiCallBacks.contains(authApplyCallBack)) {
                    mYiCallBacks.add(authApplyCallBack);
                }
            if (mYiRequesting) {
                return;
            }
            mYiRequesting = true;
        }



        String reqTimeStamp = System.currentTimeMillis() + "";
        String key = HttpReqParamUtil.genAesKey();

        RideCodeApi.sdkAuth(RideCodeManager.getAppIdYiSDK(),mSystemVersion,userId,reqTimeStamp, key,serviceScope,mPushToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<SignResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<SignResult> baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        // Cleared before dispatch, as in sdkAuth, so re-entrant calls start a
                        // fresh request.
                        mYiRequesting = false;
                        Logger.d("rideCode","-->sdkauth success");
                        if (baseResponse.isSuccessfull()) {
                            String timestamp = baseResponse.getResult().getResponseSign();
                            String authStr  = baseResponse.getResult().getAuthStr();
                            onYiSDKSuccess(authStr, timestamp,baseResponse.getResult().getSignAlgorithms());
                        } else {

                            onYiSDKFail();
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, null) {
                    @Override
                    protected void handleError(Throwable throwable, boolean errorAlreadyHandled) throws Exception {
                        // Failure tracking uses the same sdkauth_fail event name and log tags as
                        // sdkAuth.
                        super.handleError(throwable, errorAlreadyHandled);
                        mYiRequesting = false;
                        onYiSDKFail();

                        Map<String, String> map = new HashMap<>();
                        map.put("userId",userId);
                        map.put("failDate", TimeUtil.getCurrDate());
                        if(throwable instanceof ApiException){
                            ApiException e = (ApiException) throwable;
                            Logger.w("ridecode","QrCodePresenter","sdkAuth",e.getCode()+" "+throwable.getMessage());

                            map.put("failMsg",e.getCode()+" "+throwable.getMessage());
                        }else{
                            map.put("failMsg",throwable.getMessage());

                            Logger.w("ridecode","QrCodePresenter","sdkAuth",throwable.getMessage());
                        }

                        TraceManager.getInstance().onEvent("sdkauth_fail",map);
                    }
                });
    }

    /**
     * 开通乘车码
     */
    public void registerUser(String userId, final DredgeBackListener pDredgeBackListener) {
        // Opens the ride code for userId and reports to the listener: true with empty code and
        // message on success, otherwise false with the server's errcode and errmsg.
        RideCodeApi.openRideCode(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isSuccessfull()) {
                            Logger.d("QrCodeUtil","registerUser-->success:");
                            pDredgeBackListener.onResult(userId,true,"","");

                        } else {
                            Logger.d("QrCodeUtil","registerUser-->fail:"+baseResponse.getErrcode()+" "+baseResponse.getErrmsg());
                            pDredgeBackListener.onResult(userId,false,baseResponse.getErrcode(),baseResponse.getErrmsg());

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors report the ApiException code when there is one,
                        // otherwise the fixed code "9999", each with the throwable's message.
                        if(throwable instanceof ApiException){
                            pDredgeBackListener.onResult(userId,false,((ApiException) throwable).getCode(),throwable.getMessage());


                        }else{
                            pDredgeBackListener.onResult(userId,false,"9999",throwable.getMessage());


                        }

                    }
                });
    }

    /**
     * 开通乘车码
     */
    public void registerUserV2(final Context context,String userId, String extInfo, final DredgeBackListener pDredgeBackListener) {
        // Reports exactly as registerUser does, but calls the V2 endpoint, which also sends
        // extInfo.
        RideCodeApi.registerUserV2(userId,extInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        // The city list is refreshed on every server response, successful or not,
                        // before the listener hears the outcome; the error branch skips this
                        // refresh.
                        YiSdkManager.getInstance().getCityList(context, true, null);

                        if (baseResponse.isSuccessfull()) {
                            Logger.d("QrCodeUtil","registerUser-->success:");
                            pDredgeBackListener.onResult(userId,true,"","");

                        } else {
                            Logger.d("QrCodeUtil","registerUser-->fail:"+baseResponse.getErrcode()+" "+baseResponse.getErrmsg());
                            pDredgeBackListener.onResult(userId,false,baseResponse.getErrcode(),baseResponse.getErrmsg());

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(throwable instanceof ApiException){
                            pDredgeBackListener.onResult(userId,false,((ApiException) throwable).getCode(),throwable.getMessage());


                        }else{
                            pDredgeBackListener.onResult(userId,false,"9999",throwable.getMessage());


                        }

                    }
                });
    }

    /**
     * Snapshots the waiters and empties the shared list before calling any of them, so a callback
     * that queues itself again lands in the fresh list and is not called twice by this loop.
     */
    private void onSuccess(String authStr, String responseSign, String signAlgorithms) {
            List<AuthApplyCallBack> tmp = new ArrayList<>();
            tmp.addAll(mCallBacks);
            if(mCallBacks!=null){
                mCallBacks.clear();
            }
            for (AuthApplyCallBack callBack : tmp) {
                Logger.w("RideCodeSdk",QrCodeUtil.class.getName(),"authApplyCallBack","onSuccess and Call authApplyCallBack");
                callBack.needAuthCallBack(authStr, responseSign,signAlgorithms);
            }
            tmp.clear();
            mRequesting = false;
    }

    /**
     * Releases every waiter with three empty strings, the same signal the precondition checks in
     * sdkAuth give.
     */
    private void onFail() {
            List<AuthApplyCallBack> tmp = new ArrayList<>();
            tmp.addAll(mCallBacks);
            if(mCallBacks!=null){
                mCallBacks.clear();
            }
            for (AuthApplyCallBack callBack : tmp) {
                callBack.needAuthCallBack("", "","");
            }
            tmp.clear();
            mRequesting = false;
    }

    /**
     * Yi-flow counterpart of onSuccess, with the same snapshot-then-clear order before any
     * callback runs.
     */
    private void onYiSDKSuccess(String authStr, String responseSign, String signAlgorithms) {
            List<OnYXAuthApplyCallBack> tmp = new ArrayList<>();
            tmp.addAll(mYiCallBacks);
            if(mYiCallBacks!=null){
                mYiCallBacks.clear();
            }
            for (OnYXAuthApplyCallBack callBack : tmp) {
                Logger.w("RideCodeSdk",QrCodeUtil.class.getName(),"OnYXAuthApplyCallBack","onYiSDKSuccess and Call authApplyCallBack");
                callBack.needAuthCallBack(authStr, responseSign,signAlgorithms);
            }
            tmp.clear();
            mYiRequesting = false;
    }

    /**
     * Yi-flow counterpart of onFail: every queued Yi callback gets three empty strings.
     */
    private void onYiSDKFail() {
            List<OnYXAuthApplyCallBack> tmp = new ArrayList<>();
            tmp.addAll(mYiCallBacks);
            if(mYiCallBacks!=null){
                mYiCallBacks.clear();
            }
            for (OnYXAuthApplyCallBack callBack : tmp) {
                callBack.needAuthCallBack("", "","");
            }
            tmp.clear();
            mYiRequesting = false;
    }

    /**
     * Shorthand for a non-forced check, which does nothing while no validation data is cached.
     */
    public void checkNeedSynValidate(Context context){
        checkNeedSynValidate(context,false);
    }

    /**
     * Runs only with a non-null context, a logged-in user and a network connection. Without
     * forceUpdate, an empty cache is left alone; otherwise a missing cache, or one whose age
     * reaches two thirds of its duration, triggers preValidate.
     */
    public void checkNeedSynValidate(final Context context, boolean forceUpdate){
        if(context != null && UserManager.getInstance(context).isLogin() && NetUtil.isConnected(context)) {
            String userId = UserManager.getInstance(context).getUserInfo().getUserId();
            final ValidateResult validateResult = RideCodeDataHelper.getValidate(context, userId);
            if(!forceUpdate && validateResult == null){
            }else {

                long localSaveTime = RideCodeDataHelper.getValidateTime(context, userId);
                // The null test comes first, so a forced call with no cache never reads
                // getDurationMillis. Example: durationMillis 90000 gives a threshold of 2*90000/3
                // = 60000 ms, so data saved 70 s ago is refreshed and data saved 50 s ago is kept;
                // the 2L literal makes the product long arithmetic.
                if (validateResult == null || (System.currentTimeMillis() - localSaveTime) >= 2L * validateResult.getDurationMillis() / 3) {
                    preValidate(context, userId);
                }
            }
        }
    }

    /**
     * Fetches validation data only for a logged-in user with a non-empty id; the first argument is
     * "01" when RideCodeManager.ismMetro() is true and "02" otherwise.
     */
    public void preValidate(final Context context, final String userId){
        if(UserManager.getInstance(context).isLogin() && !TextUtils.isEmpty(userId)) {
            RideCodeApi.preValidate(RideCodeManager.ismMetro() ? "01" : "02", "1").subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseApiResultConsumer<BaseResponse<ValidateResult>>() {
                        @Override
                        protected void handleResult(BaseResponse<ValidateResult> baseResponse) throws Exception {
                            super.handleResult(baseResponse);
                            // A successful response replaces the cache, a non-successful one
                            // stores an empty ValidateResult in its place, and a transport error
                            // clears the stored data through RideCodeDataHelper.clear.
                            if (baseResponse.isSuccessfull()) {
                                RideCodeDataHelper.saveValidate(context, baseResponse.getResult(), userId, true);
                            } else {
                                RideCodeDataHelper.saveValidate(context, new ValidateResult(), userId, true);
                            }
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            RideCodeDataHelper.clear(context);
                        }
                    });
        }
    }

    /**
     * Builds a QR code request from userId, the card id held by RideCodeManager and the fixed
     * service scope "0100", then passes it to BwtTravelSdk.
     */
    public void getCode(Context context,String userId){
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.userId = userId;
        requestInfo.cardId = RideCodeManager.getCardId();
        requestInfo.serviceScope = "0100";
        BwtTravelSdk.getInstance().getQrCode(requestInfo, new OnGetQrCodeCallBack() {
            @Override
            public void onSuccess(QrCodeResult qrCodeResult) {

            }

            @Override
            public void onFail(String s, String s1) {

            }
        });
    }

    /**
     * A trimmed name of exactly this length is shown as its first char plus one star; longer names
     * keep both their first and last chars.
     */
    static Integer RESULT_NAME_LENGTH = 2;
    //姓名处理方案
    public static String protectedName(String name) {
        // Masks a name for display. After trimming, 2 chars become first plus "*"; 3 to 6 chars
        // keep first and last with length minus 2 stars between, so "abcd" becomes "a**d"; 0 or 1
        // chars give an empty string. A null name throws NullPointerException at trim.
        String tempName = name;
        String result = "";

        char[] mChars = tempName.trim().toCharArray();

        if (mChars.length == RESULT_NAME_LENGTH) {
            result = mChars[0] + "*";
        }

        if (mChars.length > RESULT_NAME_LENGTH && mChars.length < 7) {
            String star = "";
            for (int i = 0; i < mChars.length - RESULT_NAME_LENGTH; i++) {
                star += "*";
            }
            result = mChars[0] + star + mChars[mChars.length - 1];
        }

        // Past six chars the star count is capped at six, so "abcdefghij" becomes "a******j" and
        // the masked length no longer shows the original length.
        if (mChars.length > 6) {

            String star = "";
            for (int i = 0; i < 6; i++) {
                star += "*";
            }
            result = mChars[0] + star + mChars[mChars.length - 1];
        }

        return result;
    }
}
