/*
 * Drives the ride QR code screen as a refresh loop: resume, becoming visible, a manual click or a
 * push event each call startRefreshQrCode, which waits a delay and then either reuses a cached
 * validation result or requests a fresh one. A cached result goes through trip validation, which
 * is itself cached for a limited time; a fresh one skips it. Both paths then ask BwtTravelSdk for
 * an offline code, turn it into a bitmap on a background thread, show it, and schedule the next
 * refresh from the code's refresh time. Errors go to handError or handleQrCodeErr, which show
 * dialogs and end the loop through showLoadQrCodeFail. The instance registers with EventBus on
 * construction, so detachView must be called to unregister it.
 */
package com.torderix.biz.ridecodesdk.business.shijiazhuang;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.PermissionChecker;

import com.torderix.biz.ridecodesdk.QRCodeUtilForImage;
import com.torderix.biz.ridecodesdk.QrCodeUtilV2;
import com.torderix.biz.ridecodesdk.R;
import com.torderix.biz.ridecodesdk.RideCodeConstants;
import com.torderix.biz.ridecodesdk.RideCodeManager;
import com.torderix.biz.ridecodesdk.api.RideCodeApi;
import com.torderix.biz.ridecodesdk.data.RideCodeDataHelper;
import com.torderix.biz.ridecodesdk.entity.CardEntity;
import com.torderix.biz.ridecodesdk.entity.QrCodeResult;
import com.torderix.biz.ridecodesdk.entity.TripValidateResult;
import com.torderix.biz.ridecodesdk.entity.ValidateResult;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.TimeUtil;
import com.torderix.newsdk.qrcode.BwtTravelSdk;
import com.torderix.newsdk.qrcode.bwtinterface.OnGetQrCodeCallBack;
import com.torderix.newsdk.qrcode.entity.RequestInfo;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.torderix.router.entity.RouteInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乘车码页面的 Presenter
 */
public class QrCodeFragmentPresenter extends RideCodeFragmentContract.QrCodeFragmentPresenter {

    private static final String CACHE_QR_CODE_FILE_NAME = "qr_code.jpg";
    /**
     * 手动刷新最小间隔
     */
    private static final long MANUAL_REFRESH_TIME_INTERVAL = 3000;

    /**
     * 自动刷新开始后保持屏幕常亮的时长
     */
    private static final long AUTOMATIC_REFRESH_TIME_INTERVAL = 180000;

    /**
     * Used only as the class tag in log calls.
     */
    private static String sClassName = QrCodeFragmentPresenter.class.getName();
    /**
     * Delay in milliseconds between automatic refreshes. It starts at 30000, is replaced by each
     * displayed code's refresh time (seconds times 1000), and reset() restores 30000.
     */
    private long mAutomaticRefreshTimeInterval = 30000;
    /**
     * Pixel size passed to the bitmap converter. It shrinks by 50 after each failed bitmap
     * generation; the trace is in the failure branch of generateQrCode.
     */
    private int mCodeSize = 300;
    /**
     * Together with mHasCardModule, this is read only when handling error code 1102, to pick which
     * recharge dialog to show.
     */
    private boolean mHasMoneyModule = false;
    private boolean mHasCardModule = false;
    private Context mContext;
    /**
     * Bound to the main looper so the delayed, off-main-thread part of the refresh pipeline can
     * post UI changes.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds the
     * presenter. It is used only to time out trip validation.
     */
    private Handler mRequestHandler = new Handler();
    /**
     * Timeout fallback for trip validation. If no response arrives within mRequestFailureTime
     * seconds, the trip step is marked failed and the refresh restarts at once; startTriValidate
     * then goes straight to the offline code.
     */
    private Runnable mRequestRunnableTrip = new Runnable() {
        @Override
        public void run() {
            // While this flag is true, startTriValidate skips the network check and handError no
            // longer treats its retry codes specially. It stays true until onResume or reset
            // clears it.
            mRequestFailureTrip = true;
            startRefreshQrCode(0);
        }


    };
    /**
     * Bitmap generation pipeline from generateQrCode. It is cancelled whenever a new bitmap starts
     * and by stopRefreshQrCode.
     */
    private Disposable mBmpDisposable;
    /**
     * The delayed validation pipeline. It is replaced on every startRefreshQrCode, so at most one
     * scheduled refresh is pending at a time.
     */
    private Disposable mRideCodeDisposable;
    /**
     * The trip validation request. Any earlier request is removed at the start of each
     * startTriValidate.
     */
    private Disposable mTripValidateDisposable;
    private Disposable mPreValidateDisposable;
    private Disposable mGetQrCodeDisposable;
    private Disposable mSdkAuthDisposable;
    /**
     * 失败重新请求行程核验
     */
    private boolean mRequestFailureTrip = false;
    /**
     * Timeout for the trip validation request, in seconds. It is multiplied by 1000 when the
     * fallback runnable is posted.
     */
    private int mRequestFailureTime = 3; //second

    /**
     * Default lifetime of a cached trip validation result, in minutes, used when the cached result
     * carries no duration. 5 gives 300000 ms.
     */
    private int mTripValidateDuration = 5; //min
    /**
     * Refreshed from UserManager on most entry points. Concatenated with the card id, it forms the
     * key for every RideCodeDataHelper cache lookup.
     */
    private String mUserId;
    /**
     * Written inside the flatMap, off the main thread, and read in the result consumer. True means
     * preValidate was really called; false means the cached result was reused.
     */
    private boolean mRequest = false;
    /**
     * Time of the last accepted manual refresh. It enforces the MANUAL_REFRESH_TIME_INTERVAL
     * throttle in clickRefresh.
     */
    private long mLastClickRefreshTime;
    private boolean mIsAutoRefreshOpen;
    private String mServiceId;
    /**
     * Static, so it is shared by every presenter instance. onResume clears it, and the first
     * PushAdEvent after that sets it, so only one ad page opens per resume.
     */
    private static boolean hasShowAdPage;
    /**
     * Set only when a bitmap is actually displayed. Resume and visibility changes use it to work
     * out how long to wait before the next refresh.
     */
    private long mLastRefreshTime;
    /**
     * Start of the current auto-refresh session. Once 180000 ms have passed, keep-screen-on and
     * maximum brightness are dropped, but refreshing continues.
     */
    private long mAutoRefreshStartTime;
    /**
     * Set by showLoadQrCodeFail and cleared at the start of each refresh. While it is true,
     * clickRefresh ignores the 3-second throttle.
     */
    private boolean mIsFail;
    /**
     * Prevents a second screenshot dialog from stacking while one is already showing.
     */
    private boolean mScreenShotDialog = false;
    /**
     * When false, startRefreshQrCode cancels the pending pipeline and schedules nothing, so hiding
     * the page stops the loop.
     */
    private boolean mUserVisible = false;

    /**
     * The EventBus registration done here must be matched by detachView; otherwise the bus keeps a
     * reference to this presenter.
     */
    public QrCodeFragmentPresenter(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
        // Reads the user id even if the user is not logged in. Every refresh path reads it again
        // before use.
        mUserId = UserManager.getInstance(mContext).getUserInfo().getUserId();
        Logger.d("Ride",
                sClassName, "QrCodeFragmentPresenter", "ride process pid = " + android.os.Process.myPid());
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels a pending trip validation timeout so it cannot restart the refresh after the
        // view is detached.
        mRequestHandler.removeCallbacks(mRequestRunnableTrip);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setHasMoneyMudule(boolean hasMoneyMudule) {
        mHasMoneyModule = hasMoneyMudule;
    }

    @Override
    public void setHasCardMudule(boolean hasCardMudule) {
        mHasCardModule = hasCardMudule;
    }

    /**
     * Clears failure, throttle and timing state. With mLastRefreshTime at 0, the next resume
     * computes a negative remaining time, clamps it to 0, and refreshes immediately.
     */
    @Override
    public void reset() {
        mRequestFailureTrip = false;
        mIsAutoRefreshOpen = false;
        mIsFail = false;
        mAutomaticRefreshTimeInterval = 30000;
        mLastRefreshTime = 0;
        mLastClickRefreshTime = 0;
    }

    /**
     * Keeps the screen on at full brightness only while the page is visible. It also restarts the
     * refresh loop when the page becomes visible and the user is logged in.
     */
    @Override
    public void setUserVisibleHint(boolean userVisible) {
        mUserVisible = userVisible;
        if (!userVisible) {
            getView().turnOffKeepScreenOn();
            getView().requestRecoverScreenBrightness();
        } else {
            if (getView() != null) {
                getView().turnOnKeepScreenOn();
                getView().requestSetScreenBrightnessToMax();
            }
            boolean isLogin = UserManager.getInstance(mContext).isLogin();
            if (isLogin) {
                mUserId = UserManager.getInstance(mContext).getUserInfo().getUserId();
                long curTime = System.currentTimeMillis();
                // Remaining time until the next scheduled refresh. For example, with a 30000
                // interval and the last code shown 29500 ms ago, this gives 500. 10000 ms ago
                // gives 20000, which is capped to 1000 below. A negative value, or one above the
                // interval because the clock moved back, becomes 0.
                long time = mAutomaticRefreshTimeInterval - (curTime - mLastRefreshTime);
                if (time < 0 || time > mAutomaticRefreshTimeInterval) {
                    time = 0;
                }
                // Caps the wait at one second so a returning user never waits long for a fresh
                // code.
                if (time > 1000) {
                    time = 1000;
                }
                Logger.d("Ride",
                        sClassName, "setUserVisibleHint", "onResume, delayTime = " + time);
                mIsAutoRefreshOpen = true;
                mAutoRefreshStartTime = curTime;
                startRefreshQrCode(time);
            }
        }

    }

    @Override
    public void onResume(String serviceId) {
        // The service id saved here is what the preValidate and tripValidate requests send.
        mServiceId = serviceId;
        // Allows one ad page per resume; see onEventReceivePushAd.
        hasShowAdPage = false;
        // Gives trip validation a fresh chance after each resume.
        mRequestFailureTrip = false;
        if (getView() != null && mUserVisible) {
            getView().turnOnKeepScreenOn();
            getView().requestSetScreenBrightnessToMax();
        }
        // Switches between the code layout and the logged-out layout before any refresh starts.
        getView().showQrCodeLayout(UserManager.getInstance(mContext).isLogin());

        boolean isLogin = UserManager.getInstance(mContext).isLogin();
        if (isLogin) {
            mUserId = UserManager.getInstance(mContext).getUserInfo().getUserId();
            long curTime = System.currentTimeMillis();
            // Same remaining-delay calculation as in setUserVisibleHint. For example, a code shown
            // 5000 ms ago with a 30000 interval gives 25000, capped to 1000.
            long time = mAutomaticRefreshTimeInterval - (curTime - mLastRefreshTime);
            if (time < 0 || time > mAutomaticRefreshTimeInterval) {
                time = 0;
            }
            if (time > 1000) {
                time = 1000;
            }
            Logger.d("Ride",
                    sClassName, "onResume", "onResume, delayTime = " + time);
            mIsAutoRefreshOpen = true;
            mAutoRefreshStartTime = curTime;
            startRefreshQrCode(time);
        }
        // Despite its name, this is the login state again. Logged-out users get any pending
        // refresh and bitmap work cancelled.
        boolean isPermission = UserManager.getInstance(mContext).isLogin();
        if (!isPermission) {
            stopRefreshQrCode();
        }
    }

    @Override
    public void onPause() {
        if (getView() != null && mUserVisible) {
            getView().turnOffKeepScreenOn();
            getView().requestRecoverScreenBrightness();
        }
        // Stops the loop while paused. onResume schedules it again.
        mIsAutoRefreshOpen = false;
        stopRefreshQrCode();
    }

    @Override
    public void clickRefresh(String serviceId) {
        boolean isLogin = UserManager.getInstance(mContext).isLogin();
        if (!isLogin) {
            return;
        }
        mServiceId = serviceId;

        Logger.d("Ride", sClassName, "clickRefresh", "-------click refresh---------");
        long curTime = System.currentTimeMillis();
        // Throttle. Clicks at t and t+2000 leave 2000, which is not above 3000, so the second
        // click only shows a toast. After a failure, any click goes through.
        if (mIsFail || curTime - mLastClickRefreshTime > MANUAL_REFRESH_TIME_INTERVAL) {
            initGetQrCodeStatus(serviceId);
            mLastClickRefreshTime = curTime;
        } else {
            if (getView() != null) {
                getView().toastMessage(mContext.getString(R.string.ride_operate_too_many));
            }
        }
        // The inner null check repeats the outer one; both guard against a detached view.
        if (getView() != null && mUserVisible) {
            getView().turnOnKeepScreenOn();
            if (getView() != null) {
                getView().requestSetScreenBrightnessToMax();
            }
        }
    }

    @Override
    public void initGetQrCodeStatus(String serviceId) {
        mServiceId = serviceId;
        boolean isPermission = UserManager.getInstance(mContext).isLogin();
        if (!isPermission) {
            return;
        }
        //显示正在加载动画
        if (getView() != null) {
            getView().showLogo(View.GONE, null);
            getView().setQrCodeDescText(mContext.getString(R.string.ride_loading_qrcode));
            getView().loadingQrCode(true, R.mipmap.ride_bg_qrcode_loading);
        }
        mIsAutoRefreshOpen = true;
        mAutoRefreshStartTime = System.currentTimeMillis();
        startRefreshQrCode(0);
    }

    /**
     * 刷新二维码
     */
    private void startRefreshQrCode(long delayTime) {
        // Every automatic path funnels through here, so being logged out ends the loop.
        boolean isLogin = UserManager.getInstance(mContext).isLogin();
        if (!isLogin) {
            return;
        }

        // 30 * 6 * 1000 is 180000 ms, the same value as AUTOMATIC_REFRESH_TIME_INTERVAL. After
        // three minutes of a session the screen may turn off, but the refresh still runs.
        if (System.currentTimeMillis() - mAutoRefreshStartTime >= 30 * 6 * 1000) {
            getView().turnOffKeepScreenOn();
            getView().requestRecoverScreenBrightness();
        }

        mIsFail = false;
        mUserId = UserManager.getInstance(mContext).getUserInfo().getUserId();
        // The current city's card decides which cache key and card id this cycle uses.
        final CardEntity cardEntity = getView().getCurrentLocalCityEntity().getCardEntity();
        final String cardId = cardEntity.getCardId();
        final String key = mUserId + cardId;
        // The old pipeline is cancelled before the visibility check. A refresh requested while
        // hidden therefore cancels the pending one and starts nothing.
        removeDisposable(mRideCodeDisposable);
        if (!mUserVisible) {
            return;
        }
        // Emits a single value after delayTime. The delay runs on an RxJava scheduler thread, and
        // the flatMap then decides between the cached result, an offline error, or a network
        // preValidate.
        addDisposable(mRideCodeDisposable = Observable.just(0L).delay(delayTime, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<BaseResponse<ValidateResult>>>() {
            @Override
            public ObservableSource<BaseResponse<ValidateResult>> apply(Long aLong) throws Exception {
                Logger.d("Ride", sClassName, "startRefreshQrCode", "开始请求二维码...");
                // apply runs off the main thread, so the loading indicator is cleared by posting
                // to the main-looper handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().loadingQrCode(false, 0);
                        }
                    }
                });
                // Cached validation result for this user and card; it may be null.
                final ValidateResult result = RideCodeDataHelper.getValidate(mContext, key);
                // If the cache is still within its duration, a synthetic success response with
                // code "0000" is emitted. Its needRefresh is set to false, and mRequest=false
                // sends it down the trip validation path.
                if (checkValidate(result, cardEntity)) {
                    mRequest = false;
                    return new ObservableSource<BaseResponse<ValidateResult>>() {
                        @Override
                        public void subscribe(Observer<? super BaseResponse<ValidateResult>> observer) {

                            BaseResponse<ValidateResult> baseResponse = new BaseResponse<ValidateResult>();
                            result.setNeedRefresh(false);
                            baseResponse.setResult(result);
                            baseResponse.setErrcode("0000");
                            baseResponse.setErrmsg("");
                            observer.onNext(baseResponse);
                        }
                    };
                }
                // Without a network connection, a response with code "99999" and a no-network
                // message is emitted. handError later shows that message in a dialog.
                final boolean network = NetUtil.isConnected(mContext);
                if (!network) {
                    return new ObservableSource<BaseResponse<ValidateResult>>() {
                        @Override
                        public void subscribe(Observer<? super BaseResponse<ValidateResult>> observer) {
                            BaseResponse<ValidateResult> baseResponse = new BaseResponse<ValidateResult>();
                            baseResponse.setResult(result);
                            baseResponse.setErrcode("99999");
                            baseResponse.setErrmsg(mContext.getResources().getString(R.string.ride_request_fail_no_net));
                            observer.onNext(baseResponse);
                        }
                    };
                }
                // Marks that the result comes from the server, so the consumer skips trip
                // validation.
                mRequest = true;
                return RideCodeApi.preValidate(mServiceId, "1");
            }

        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<ValidateResult>>() {
                    @Override
                    protected void handleResult(final BaseResponse<ValidateResult> result) throws Exception {
                        super.handleResult(result);
                        // A cached result goes through trip validation. A server result instead
                        // stores a synthetic positive trip validation lasting "5" minutes and
                        // fetches the offline code directly.
                        if (!mRequest) {
                            startTriValidate(result.getResult(), cardEntity);
                        } else {
                            TripValidateResult tripValidate = new TripValidateResult();
                            tripValidate.setTripValidateRes(true);
                            tripValidate.setDuration("5");
                            RideCodeDataHelper.saveTripValidate(mContext, tripValidate, key);
                            startGetOfflineCode(result.getResult(), cardEntity);
                        }
                        // Clears any stored error for this key, then caches the validation result
                        // so checkValidate can reuse it within its duration.
                        RideCodeDataHelper.saveValidateErr(mContext, null, key);
                        RideCodeDataHelper.saveValidate(mContext, result.getResult(), key, result.getResult().isNeedRefresh());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable e, boolean isTokenOverdue) throws Exception {
                        super.handleError(e, isTokenOverdue);

                        // Failure details are sent as a "prevalidate_fail" trace event.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userId", mUserId);
                        map.put("cardId", cardId);
                        map.put("failDate", TimeUtil.getCurrDate());
                        if (e instanceof ApiException) {
                            ApiException exception = (ApiException) e;
                            map.put("failMsg", exception.getCode() + " " + e.getMessage());
                            Logger.w("ridecode", "QrCodePresenter", "startRefreshQrCode",
                                    exception.getCode() + " " + e.getMessage());
                            // Passes false for triValidate, so the retry codes make handError show
                            // a dialog instead of falling back.
                            handError(exception.getCode(), e.getMessage(), isTokenOverdue, false);
                        } else {
                            map.put("failMsg", e.getMessage());
                            Logger.w("ridecode", "QrCodePresenter", "startRefreshQrCode", e.getMessage());
                            // An empty error code matches none of handError's special codes and is
                            // not saved as an error; the result is the generic fail state and a
                            // toast.
                            handError("", e.getMessage(), isTokenOverdue, false);
                        }
                        TraceManager.getInstance().onEvent("prevalidate_fail", map);
                    }
                }));

    }

    /**
     * Decides whether a fresh trip validation is needed before fetching the offline code. It
     * always ends either in startGetOfflineCode or in an error handled by handError.
     */
    private void startTriValidate(final ValidateResult validateResult, final CardEntity cardEntity) {
        removeDisposable(mTripValidateDisposable);
        boolean network = NetUtil.isConnected(mContext);
        // Offline, or after a trip validation failure or timeout, trip validation is skipped and
        // the offline code is requested directly.
        if (!network || mRequestFailureTrip) {
            startGetOfflineCode(validateResult, cardEntity);
        } else {
            final String cardId = cardEntity.getCardId();
            final String key = mUserId + cardId;
            QrCodeUtilV2.getInstance().checkNeedSynValidate(mContext, cardEntity);

            TripValidateResult tripValidate = RideCodeDataHelper.getTripValidate(mContext, key);
            long tripValidateTime = RideCodeDataHelper.getTripValidateTime(mContext, key);
            // Worked values: with mTripValidateDuration at 5, the default lifetime is 300000 ms. A
            // cached duration of 2 gives 120000 ms instead.
            long maxTripDuration = mTripValidateDuration * 60 * 1000;
            long tripDuration = tripValidate != null && tripValidate.getDuration() != 0 ?
                    tripValidate.getDuration() * 60 * 1000 : maxTripDuration;
            // A new trip validation is required if nothing is cached, if the cached result is
            // older than its lifetime, or if it was negative.
            if (tripValidate == null || System.currentTimeMillis() - tripValidateTime >= tripDuration || !tripValidate.isTripValidateRes()) {
                // Arms the timeout fallback before the request. The response handlers cancel it,
                // and handError removes it too.
                mRequestHandler.postDelayed(mRequestRunnableTrip, mRequestFailureTime * 1000);
                mTripValidateDisposable = RideCodeApi.tripValidate(mServiceId, "1").subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseApiResultConsumer<BaseResponse<TripValidateResult>>() {
                            @Override
                            protected void handleResult(BaseResponse<TripValidateResult> result) throws Exception {
                                super.handleResult(result);
                                mRequestHandler.removeCallbacks(mRequestRunnableTrip);
                                if (result.isSuccessfull()) {
                                    // Only a positive result continues to the offline code. A
                                    // negative one is still cached, so the next cycle requests
                                    // validation again.
                                    if (result.getResult().isTripValidateRes()) {
                                        // 请求行程核验成功，再请求离线二维码
                                        startGetOfflineCode(validateResult, cardEntity);
                                    }
                                    // Caching the result lets cycles within its lifetime take the
                                    // direct path.
                                    RideCodeDataHelper.saveTripValidate(mContext, result.getResult(), key);
                                } else {
                                    // Passing true for triValidate lets the retry codes switch to
                                    // the fallback path instead of showing a dialog.
                                    handError(result.getErrcode(), result.getErrmsg(), false, true);
                                }
                            }
                        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                            @Override
                            protected void handleError(Throwable e, boolean isTokenOverdue) throws Exception {
                                super.handleError(e, isTokenOverdue);

                                Map<String, String> map = new HashMap<String, String>();
                                map.put("userId", mUserId);
                                map.put("cardId", cardId);
                                map.put("failDate", TimeUtil.getCurrDate());
                                if (e instanceof ApiException) {
                                    ApiException exception = (ApiException) e;
                                    map.put("failMsg", exception.getCode() + " " + e.getMessage());
                                    Logger.w("ridecode", "QrCodePresenter", "startTriValidate",
                                            exception.getCode() + " " + e.getMessage());
                                    handError(exception.getCode(), e.getMessage(), isTokenOverdue, true);
                                } else {
                                    map.put("failMsg", e.getMessage());
                                    Logger.w("ridecode", "QrCodePresenter", "startTriValidate", e.getMessage());
                                    // A non-API failure is reported as "9999", which makes
                                    // handError retry once with trip validation skipped.
                                    handError("9999", e.getMessage(), isTokenOverdue, true);
                                }
                                TraceManager.getInstance().onEvent("tripvalidate_fail", map);
                            }
                        });

            } else {
                // 行程核验结果仍在有效期内，直接请求离线二维码
                startGetOfflineCode(validateResult, cardEntity);
            }
        }
        addDisposable(mTripValidateDisposable);
    }

    /**
     * A cached result is usable only if it is non-null, has a non-zero refresh time and charge
     * sequences, and its age does not exceed its duration. For example, saved 60000 ms ago with a
     * duration of 120000 ms, it is reused.
     */
    private boolean checkValidate(ValidateResult result, CardEntity cardEntity) {
        if (result == null || result.getRefreshTime() == 0 || result.getChargeSequences() == null) {
            return false;
        }
        String cardId = cardEntity.getCardId();
        String key = mUserId + cardId;
        long validateTime = RideCodeDataHelper.getValidateTime(mContext, key);
        boolean ret = (System.currentTimeMillis() - validateTime) <= result.getDurationMillis();
        return ret;
    }

    /**
     * 停止二维码刷新
     */
    private void stopRefreshQrCode() {
        // Cancels the validation pipeline and any pending bitmap generation. After this, nothing
        // reschedules the loop until an entry point calls startRefreshQrCode.
        removeDisposable(mRideCodeDisposable);
        removeDisposable(mBmpDisposable);
    }

    /**
     * Maps an error code to UI. Retry codes come first, then storing the error and showing the
     * fail state, then the no-network dialog, a stop for token expiry, and finally code-specific
     * dialogs. triValidate tells whether the failure came from trip validation.
     */
    private void handError(String errCode, String errMessage, boolean isTokenOverdue, boolean triValidate) {

        if (getView() == null) return;
        mRequestHandler.removeCallbacks(mRequestRunnableTrip);
        // Codes 9999, 0010 and 0006 get special handling only while mRequestFailureTrip is false.
        // Trip failures set the flag and retry at once; preValidate failures show a dialog and the
        // fail state.
        if (!mRequestFailureTrip && ("9999".equals(errCode) || "0010".equals(errCode) || "0006".equals(errCode))) {
            if (triValidate) {
                mRequestFailureTrip = true;
                startRefreshQrCode(0);
            } else {
                getView().showAlertDialog(mContext.getResources().getString(R.string.ride_dialog_tips),
                        mContext.getResources().getString(R.string.ride_request_fail),
                        new CharSequence[]{mContext.getResources().getString(R.string.ride_dialog_konw)}, new BaseView.OnAlertDialogCallback() {
                            @Override
                            public void onClick(Context context, int which) {
                                if (which == 1) {
                                    Router.getInstance()
                                            .buildWithUrl("msx://m.torderix.com/rn?bundlename=account&pagename=indexnc")
                                            .navigation(mContext);

                                }
                            }
                        });
                showLoadQrCodeFail("");
            }
            return;
        }

        // Non-empty codes other than the no-network code are cached as the validation error. The
        // key here is mUserId alone.
        if (!TextUtils.isEmpty(errCode) && !"99999".equals(errCode)) {
            ApiException exception = new ApiException(errCode, errMessage);
            RideCodeDataHelper.saveValidateErr(mContext, exception, mUserId);
        }
        // The fail state is shown before any specific dialog, so every path below has already
        // stopped the refresh loop.
        showLoadQrCodeFail("");
        if ("99999".equals(errCode)) {
            getView().showAlertDialog(mContext.getResources().getString(R.string.ride_dialog_tips), errMessage,
                    new CharSequence[]{mContext.getResources().getString(R.string.ride_dialog_konw)}, new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int which) {
                            if (which == 1) {
                                Router.getInstance()
                                        .buildWithUrl("msx://m.torderix.com/rn?bundlename=account&pagename=indexnc")
                                        .navigation(mContext);

                            }
                        }
                    });
            return;
        }


        // For an expired token, processing stops here and the specific dialogs are skipped.
        if (isTokenOverdue) return;

        // In each of the dialogs below, the button arrays come from resources, and pressing the
        // button at index 1 navigates to the matching page.
        if ("1111".equals(errCode)) {
            String[] array = mContext.getResources().getStringArray(R.array.ride_dialog_chargemoney);
            getView().showAlertDialog(null, errMessage, array, new BaseView.OnAlertDialogCallback() {
                @Override
                public void onClick(Context context, int which) {
                    if (which == 1) {
                        Router.getInstance()
                                .buildWithUrl("msx://m.torderix.com/rn?bundlename=account&pagename=indexnc")
                                .navigation(mContext);
                    }
                }
            });
        } else if ("1112".equals(errCode)) {
            String[] array = mContext.getResources().getStringArray(R.array.ride_dialog_chargecard);
            getView().showAlertDialog(null, errMessage, array, new BaseView.OnAlertDialogCallback() {
                @Override
                public void onClick(Context context, int which) {
                    if (which == 1) {
                        Router.getInstance()
                                .buildWithUrl("msx://m.torderix.com/wallet/cardmeal")
                                .navigation(mContext);
                    }
                }
            });
        } else if ("1110".equals(errCode)) {
            String[] array = mContext.getResources().getStringArray(R.array.ride_dialog_bindcard);
            getView().showAlertDialog(null, errMessage, array, new BaseView.OnAlertDialogCallback() {
                @Override
                public void onClick(Context context, int which) {
                    if (which == 1) {
                        // The real-name state decides which page opens. Each route is started with
                        // its own request code.
                        boolean isRealName = UserManager.getInstance(mContext).getUserInfo().isRealNameAuth();
                        if (isRealName) {
                            Router.getInstance()
                                    .buildWithUrl(RouteConsts.URL_ADD_BANK_CARD)
                                    .navigation(mContext, 3331);
                        } else {

                            Router.getInstance()
                                    .buildWithUrl(RouteConsts.URL_REAL_NAME)
                                    .navigation(mContext, 3333);
                        }
                    }
                }
            });
        } else if ("1102".equals(errCode)) {
            // For 1102 with both modules present, the combined recharge dialog is shown; with only
            // one module, that module's dialog; with neither, a toast.
            if (mHasCardModule || mHasMoneyModule) {
                if (mHasCardModule && mHasMoneyModule) {
                    getView().showRechargeDialog(errMessage);
                } else if (mHasMoneyModule) {
                    String[] array = mContext.getResources().getStringArray(R.array.ride_dialog_chargemoney);
                    getView().showAlertDialog(null, errMessage, array, new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int which) {
                            if (which == 1) {
                                Router.getInstance()
                                        .buildWithUrl("msx://m.torderix.com/rn?bundlename=account&pagename=indexnc")
                                        .navigation(mContext);
                            }
                        }
                    });
                } else {
                    String[] array = mContext.getResources().getStringArray(R.array.ride_dialog_chargecard);
                    getView().showAlertDialog(null, errMessage, array, new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int which) {
                            if (which == 1) {
                                Router.getInstance()
                                        .buildWithUrl("msx://m.torderix.com/wallet/cardmeal")
                                        .navigation(mContext);
                            }
                        }
                    });
                }
            } else {
                if (getView() != null) {
                    getView().toastMessage(mContext.getResources().getString(R.string.ride_sdkqrcode_fail));
                }
            }
        } else if ("1103".equals(errCode) || "1104".equals(errCode) || "1113".equals(errCode)) {
            // Codes 1103, 1104 and 1113 offer cancel and confirm; confirm opens the trip page in a
            // web view.
            getView().showAlertDialog(null, errMessage,
                    new String[]{mContext.getResources().getString(R.string.bwt_cancel),
                            mContext.getResources().getString(R.string.bwt_confirm)}, new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int which) {
                            if (which == 1) {
                                Router.getInstance()
                                        .buildWithUrl("msx://m.torderix.com/webview/ui")
                                        .withString("title", mContext.getResources().getString(R.string.ride_router_trip))
                                        .withString("url", RideCodeConstants.URL_MY_TRIP)
                                        .navigation(mContext);
                            }
                        }
                    });
        } else {
            // Any other code shows the fail state again and the server message as a toast.
            showLoadQrCodeFail("");
            getView().toastMessage(errMessage);
        }
    }


    /**
     * Builds a QrCodeInfo on an io thread, including the bitmap, and then on the main thread
     * either displays it and schedules the next refresh or handles the failure.
     */
    private void generateQrCode(final QrCodeResult result) {
        removeDisposable(mBmpDisposable);
        addDisposable(mBmpDisposable = Observable.create(new ObservableOnSubscribe<QrCodeInfo>() {
            @Override
            public void subscribe(ObservableEmitter<QrCodeInfo> emitter) throws Exception {
                //支付方式
                QrCodeResult.ChargeSequences chargeSequence = result.getChargeSequences();
                // "----" is kept when no charge sequence exists. An empty charge name falls back
                // to a resource string.
                String payway = "----";
                if (chargeSequence != null) {
                    payway = !TextUtils.isEmpty(chargeSequence.getCharge_name()) ? chargeSequence.getCharge_name()
                            : mContext.getResources().getString(R.string.ride_paytype_zhineng);
                }

                String logoUrl = getView().getCurrentLocalCityEntity().getCityIcon();

                QrCodeInfo qrCodeInfo = new QrCodeInfo();
                qrCodeInfo.qrcode = result.getQrcode_data();
                qrCodeInfo.logoUrl = logoUrl;
                qrCodeInfo.payway = payway;
                qrCodeInfo.inOrOutNotice = result.getInorout_notice();
                qrCodeInfo.refreshTime = result.getRefresh_time();
                // An empty code string leaves the bitmap null, so the main-thread consumer takes
                // its failure branch.
                if (!TextUtils.isEmpty(qrCodeInfo.qrcode)) {
                    //生成二维码图片
                    Bitmap bitmap = QRCodeUtilForImage.convertQrCodeResultToBitmap(mContext, qrCodeInfo.qrcode, mCodeSize);
                    if (bitmap != null) {
                        qrCodeInfo.bitmap = bitmap;
                    } else {
                        Logger.i("i", this.getClass().getSimpleName(), "generateQrCode", "二维码图片生成失败");
                        qrCodeInfo.msg = "二维码图片生成失败";
                    }
                }
                emitter.onNext(qrCodeInfo);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<QrCodeInfo>() {
            @Override
            public void accept(QrCodeInfo qrCodeInfo) throws Exception {
                if (getView() == null) {
                    return;
                }
                if (qrCodeInfo.bitmap != null) {
                    // Only a displayed code updates the last refresh time used by the resume delay
                    // calculation.
                    mLastRefreshTime = System.currentTimeMillis();
                    getView().loadQrCodeSuccess(qrCodeInfo.bitmap);

                    getView().setQrCodeDescText(qrCodeInfo.inOrOutNotice);

                    getView().showLogo(View.VISIBLE, !TextUtils.isEmpty(qrCodeInfo.logoUrl) ? Uri.parse(qrCodeInfo.logoUrl) : null);
                    // The refresh time is in seconds; 60 becomes 60000 ms. A value of zero or
                    // below keeps the previous interval.
                    if (qrCodeInfo.refreshTime > 0) {
                        //更新下次生成二维码的时间间隔
                        long time = qrCodeInfo.refreshTime * 1000L;
                        if (time != mAutomaticRefreshTimeInterval) {
                            Logger.d("Ride",
                                    sClassName, "generateQrCode", "time = " + time + ", autoRefreshTime = " + mAutomaticRefreshTimeInterval);
                            Logger.d("Ride",
                                    sClassName, "generateQrCode", "refresh time changed...");
                        }
                        mAutomaticRefreshTimeInterval = time;
                    }

                    // Both branches schedule the next refresh with the same interval. After 180000
                    // ms of a session, the extra step only ends auto-refresh and releases
                    // screen-on and brightness.
                    if (System.currentTimeMillis() - mAutoRefreshStartTime >= AUTOMATIC_REFRESH_TIME_INTERVAL) {
                        mIsAutoRefreshOpen = false;
                        getView().turnOffKeepScreenOn();
                        getView().requestRecoverScreenBrightness();
                        startRefreshQrCode(mAutomaticRefreshTimeInterval);
                    } else {
                        startRefreshQrCode(mAutomaticRefreshTimeInterval);
                    }
                } else {
                    // Size trace over repeated failures: 300 goes to 250, then 200. At 200 the
                    // dialog shows and the size goes to 150. At 150 the dialog shows, a
                    // "create_code_fail" event is sent, and the size is reset to 200 and then
                    // reduced to 150, so it stays at 150 from then on.
                    if (mCodeSize <= 200) {
                        getView().showAlertDialog(mContext.getString(R.string.ride_sorry), mContext.getString(R.string.ride_create_qrcode_fail), null, null);
                    }
                    if (mCodeSize < 200) {
                        mCodeSize = 200;
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("failMsg", qrCodeInfo.msg + "-finally fail.");
                        TraceManager.getInstance().onEvent("create_code_fail", map);
                    }
                    mCodeSize -= 50;
                    showLoadQrCodeFail("");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors thrown during generation show the fail state with the throwable's
                // message.
                if (getView() != null) {
                    showLoadQrCodeFail(throwable.getMessage());
                }
            }
        }));
    }

    /**
     * Requests an offline code from BwtTravelSdk for the current user and card. On success, it
     * copies fields from the validation result and the SDK result into the app's QrCodeResult and
     * passes it to generateQrCode.
     */
    private void startGetOfflineCode(final ValidateResult validateResult, final CardEntity cardEntity) {

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.userId = mUserId;
        // The empty-string concatenation turns the card id into a String.
        requestInfo.cardId = "" + cardEntity.getCardId();
        requestInfo.serviceScope = cardEntity.getServiceScope();
        BwtTravelSdk.getInstance().getQrCode(requestInfo, new OnGetQrCodeCallBack() {
            @Override
            public void onSuccess(com.torderix.newsdk.qrcode.entity.QrCodeResult qrCodeInfo) {
                Logger.d("rideCode", sClassName, "startGetOfflineCode", "startGetOfflineCode-->success");
                QrCodeResult qrCodeResult = new QrCodeResult();

                int num = 0;
                try {
                    // A non-numeric or null balance makes parseInt throw NumberFormatException,
                    // which leaves the value 0. The times count is handled the same way below.
                    num = Integer.parseInt(validateResult.getBalance());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                qrCodeResult.setBalance(num);

                int count = 0;
                try {
                    count = Integer.parseInt(validateResult.getTimes());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                qrCodeResult.setTimes(count);
                QrCodeResult.ChargeSequences chargeSequences = new QrCodeResult.ChargeSequences();
                if (validateResult.getChargeSequences() != null) {
                    chargeSequences.setAccount_id(validateResult.getChargeSequences().getAccountId());
                    chargeSequences.setCharge_name(validateResult.getChargeSequences().getChargeName());
                    chargeSequences.setCharge_type(validateResult.getChargeSequences().getChargeType());
                }
                qrCodeResult.setChargeSequences(chargeSequences);
                qrCodeResult.setIcon_url(validateResult.getIconUrl());
                qrCodeResult.setPay_type(validateResult.getPayType());
                // The refresh time becomes the smaller of the SDK expiry and the validation
                // refresh time. For example, 60 and 30 give 30. A validation refresh time of 0
                // gives 0, and generateQrCode then keeps the previous interval.
                qrCodeResult.setRefresh_time(qrCodeInfo.getExpiresIn());
                if (validateResult.getRefreshTime() < qrCodeInfo.getExpiresIn()) {
                    qrCodeResult.setRefresh_time(validateResult.getRefreshTime());
                }
                qrCodeResult.setQrcode_data(qrCodeInfo.getQrcodeData());

                String notice = mContext.getResources().getString(R.string.ride_in_or_our_notice);
                // The notice is formatted only when the resource string has a placeholder, which
                // receives the refresh time in seconds.
                if (notice.contains("%")) {
                    notice = String.format(notice, qrCodeResult.getRefresh_time() + "");
                }
                qrCodeResult.setInorout_notice(notice);
                // If the view is gone, nothing is generated and the loop ends here.
                if (getView() == null) return;
                generateQrCode(qrCodeResult);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", mUserId);
                map.put("failDate", TimeUtil.getCurrDate());
                map.put("failMsg", errorCode + " " + errorMessage);
                TraceManager.getInstance().onEvent("offlineqrcode_fail", map);
                // SDK codes are translated to a message, and the fail state is shown.
                handleQrCodeErr(errorCode);
                Logger.w("ridecode", "QrCodePresenter", "startGetOfflineCode", errorCode + " " + errorMessage);
            }
        });
    }

    /**
     * Maps SDK error codes to resource messages. 10001 and 40002 share the no-network message, and
     * codes not listed keep the unknown-error message.
     */
    private void handleQrCodeErr(String errorCode) {
        if (getView() == null) {
            return;
        }
        String msg = mContext.getResources().getString(R.string.ride_sdk_err_unkown);
        switch (errorCode) {
            case "10001":
            case "40002":
                msg = mContext.getResources().getString(R.string.ride_sdk_err_nonetwork);
                break;
            case "10002":
                msg = mContext.getResources().getString(R.string.ride_sdk_err_servererr);
                break;
            case "10003":
                msg = mContext.getResources().getString(R.string.ride_sdk_err_illegalrequest);
                break;
            case "10004":
                msg = mContext.getResources().getString(R.string.ride_sdk_err_parametererr);
                break;
            case "10005":
                msg = mContext.getResources().getString(R.string.ride_sdk_err_initfail);
                break;

            case "10006":
                msg = mContext.getResources().getString(R.string.ride_request_fail_and_retry);
                break;
            case "10007":
                msg = mContext.getResources().getString(R.string.ride_sdk_err_usernotfound);
                break;
            case "20001":
                msg = mContext.getResources().getString(R.string.ride_sdk_err_createqrcodefail);
                break;
            case "30001":
                msg = mContext.getResources().getString(R.string.ride_sdk_err_getcityfail);
                break;
            case "40001":
                msg = mContext.getResources().getString(R.string.ride_sdk_err_rulefail);
                break;
            case "50001":
                msg = mContext.getResources().getString(R.string.ride_sdk_err_clockfail);
                break;
        }
        showLoadQrCodeFail(msg);
    }

    /**
     * mIsFail is set before the view check, so the click throttle is bypassed even if the view is
     * gone. The rest clears the logo, shows the fail image and retry text, and stops the loop.
     */
    private void showLoadQrCodeFail(String msg) {
        mIsFail = true;

        if (getView() == null) {
            return;
        }
        getView().showLogo(View.GONE, null);
        getView().loadQrCodeFail(R.mipmap.ride_qrcode_fail, msg);
        mIsAutoRefreshOpen = false;
        getView().setQrCodeDescText(mContext.getString(R.string.ride_click_retry));

        stopRefreshQrCode();
    }

    /**
     * Returns true when connected. Otherwise it replaces any open dialog with a no-network alert,
     * shows the fail state, and returns false.
     */
    private boolean checkNextWork() {
        boolean networkAvailable = NetUtil.isConnected(mContext);
        if (networkAvailable) {
            return true;
        } else {
            if (getView() != null) {
                getView().dismissDialog();
                getView().showAlertDialog(mContext.getResources().getString(R.string.ride_dialog_tips),
                        mContext.getResources().getString(R.string.ride_request_fail_no_net),
                        new CharSequence[]{mContext.getResources().getString(R.string.bwt_confirm)}, new BaseView.OnAlertDialogCallback() {
                            @Override
                            public void onClick(Context context, int which) {
                            }
                        });
            }
        }
        showLoadQrCodeFail("");
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceivePush(PushEvent event) {
        Logger.d("Ride", sClassName, "onEventReceivePush", "receive ride push event，type = " + event.type);
        // A push of type 1 starts a new session and refreshes immediately.
        if (event.type == 1) {
            mIsAutoRefreshOpen = true;
            mAutoRefreshStartTime = System.currentTimeMillis();
            startRefreshQrCode(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceivePushAd(CommBizEvent event) {
        if (event != null) {
            if (!hasShowAdPage && "PushAdEvent".equals(event.key)) {
                mIsAutoRefreshOpen = true;
                hasShowAdPage = true;
                mAutoRefreshStartTime = System.currentTimeMillis();
                startRefreshQrCode(0);
                String content = event.content;
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject info = null;
                    // customInfo is a JSON string nested inside the content and is parsed
                    // separately. If it is missing or unparsable, info stays null and the method
                    // returns before navigating.
                    if (jsonObject.has("customInfo")) {
                        try {
                            info = new JSONObject(jsonObject.getString("customInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String remoteInfo = null;
                    if (jsonObject.has("content")) {
                        remoteInfo = jsonObject.getString("content");
                    }
                    if (info == null) {
                        return;
                    }
                    // A missing in_out means 0, which selects the in-station route; any other
                    // value selects the out-station route.
                    int inOrOut = 0;
                    if (info.has("in_out")) {
                        inOrOut = info.getInt("in_out");
                    }

                    String tripNo = null;
                    if (info.has("trip_no")) {
                        tripNo = info.getString("trip_no");
                    }
                    String stationId = null;
                    if (info.has("station_id")) {
                        stationId = info.getString("station_id");
                    }

                    String cityId = null;
                    if (info.has("city_id")) {
                        cityId = info.getString("city_id");
                    }

                    String stationNo = null;
                    if (info.has("station_no")) {
                        stationNo = info.getString("station_no");
                    }
                    RouteInfo routeInfo = null;
                    if (inOrOut == 0) {
                        routeInfo = Router.getInstance().buildWithName("BWTInStationADPush");
                    } else {
                        routeInfo = Router.getInstance().buildWithName("BWTOutStationADPush");
                    }

                    // Navigation happens only when the route resolves to an activity class.
                    if (routeInfo.getRouteClass() != null && !TextUtils.isEmpty(routeInfo.getRouteClass().activityClass)) {
                        try {
                            String str = routeInfo.getUri().toString();
                            // Takes everything after the first '=' of the route URI and
                            // URL-decodes it; for example, "a?url=b%2Fc" becomes "b/c". The push
                            // fields are then appended as encoded parameters.
                            String url = str.substring(str.indexOf("=") + 1, str.length());
                            url = URLDecoder.decode(url);
                            url += "?content=" + encodeParam(remoteInfo) + "&in_out=" + inOrOut + "&trip_no=" + encodeParam(tripNo) + "&station_id=" + encodeParam(stationId)
                                    + "&station_no=" + encodeParam(stationNo) + "&city_id=" + encodeParam(cityId) + "&application_type=" + RideCodeManager.getApplicationType();
                            Router.getInstance().buildWithUrl("msx://m.torderix.com/webview")
                                    .withString("url", url)
                                    .withString("hidenavigationbar", "1")
                                    .navigation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Null becomes an empty string before UTF-8 form encoding, so absent push fields appear as
     * empty parameters. URLEncoder also turns spaces into '+'.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventComm(CommBizEvent event) {
        // A screenshot while the page is visible and the user is logged in shows a single dialog
        // and regenerates the code after one second.
        if ("ScreenShot".equals(event.key)) {
            if (mScreenShotDialog) {
                return;
            }
            if (mUserVisible && UserManager.getInstance(mContext).isLogin()) {
                mScreenShotDialog = true;
                getView().showAlertDialog(mContext.getString(R.string.ride_screen_shot_title), mContext.getString(R.string.ride_screen_shot_desc)
                        , new CharSequence[]{mContext.getString(R.string.ride_confirm)}, new BaseView.OnAlertDialogCallback() {
                            @Override
                            public void onClick(Context context, int which) {
                                mScreenShotDialog = false;
                            }
                        });
                // Cancels the current schedule first so the one-second restart replaces it.
                stopRefreshQrCode();
                startRefreshQrCode(1000);
            }
        }
    }

    /**
     * When external storage read permission is not granted, shows an explanation dialog; pressing
     * its button asks the view to show its permission alert.
     */
    private void checkPerms() {
        int code = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (code != PackageManager.PERMISSION_GRANTED) {
            getView().showAlertDialog(mContext.getString(R.string.ride_dialog_tips)
                    , mContext.getString(R.string.ride_permission_desc), new CharSequence[]{mContext.getString(R.string.ride_confirm)}
                    , new BaseView.OnAlertDialogCallback() {
                @Override
                public void onClick(Context context, int which) {
                    getView().showPermissionAlert();
                }
            });
        }
    }

    /**
     * Carries the generated bitmap and display fields from the io thread to the main-thread
     * consumer. msg holds the failure reason that is traced when bitmap creation keeps failing.
     */
    static class QrCodeInfo {
        public Bitmap bitmap;
        public String msg;
        public String logoUrl;
        public String payway;
        public String inOrOutNotice;
        /**
         * Seconds until the next refresh; generateQrCode converts it to milliseconds.
         */
        public int refreshTime;
        public String qrcode;
    }
}
