/*
 * Drives one refresh loop per visible page: onResume or initGetQrCodeStatus checks the user, then
 * startRefresh waits, pre-validates on the server, asks BwtTravelSdk for the offline code, and
 * showCode draws it off the main thread. Each shown code schedules the next round through
 * startRefresh, so the loop runs until a failure, the page is hidden or paused, or the user logs
 * out. Every failure path ends in onCodeFail, which sets mIsFail and shows the error layout
 * without scheduling a retry. The presenter registers with EventBus in its constructor, so
 * detachView must be called to unregister it.
 */
package com.torderix.biz.ridecodesdk.business.changzhou;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.torderix.biz.ridecodesdk.QRCodeUtilForImage;
import com.torderix.biz.ridecodesdk.R;
import com.torderix.biz.ridecodesdk.RideCodeManager;
import com.torderix.biz.ridecodesdk.api.RideCodeApi;
import com.torderix.biz.ridecodesdk.data.RideCodeDataHelper;
import com.torderix.biz.ridecodesdk.entity.ValidateResult;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.NetUtil;
import com.torderix.newsdk.qrcode.BwtTravelSdk;
import com.torderix.newsdk.qrcode.bwtinterface.OnGetQrCodeCallBack;
import com.torderix.newsdk.qrcode.entity.QrCodeResult;
import com.torderix.newsdk.qrcode.entity.RequestInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 乘车码二维码（常州、沈阳）：pre-validate on the server, then the offline code from BwtTravelSdk,
 * drawn as a bitmap and refreshed on its timer while the page is visible. A code that can't be
 * had shows the error layout with its reason; a user who is not logged in or not real-name
 * checked gets the guide dialog.
 */
public class QrCodeFragmentPresenter extends RideCodeFragmentContract.QrCodeFragmentPresenter {
    /**
     * Log tag for SDK failures.
     */
    private static final String TAG = "Ride";
    /** 手动刷新最短间隔 */
    private static final long MANUAL_REFRESH_TIME_INTERVAL = 3000;
    /** 默认自动刷新间隔（秒） */
    private static final int DEFAULT_REFRESH_SECONDS = 30;
    /** 非地铁码用户类型 */
    private static final String TICKET_TYPE = "0";
    /**
     * Service scope sent with every offline-code request.
     */
    private static final String SERVICE_SCOPE_METRO = "0100";
    /** 网络不可用 */
    public static final String ERR_NO_NET = "99999";

    /**
     * mUserVisible and mPaused gate startRefresh: a round is scheduled only while visible and not
     * paused.
     */
    private final Context mContext;
    private String mServiceId;
    private boolean mUserVisible;
    private boolean mPaused;
    /**
     * Set by onCodeFail and cleared when a code is shown; while set, clickRefresh skips its
     * three-second limit.
     */
    private boolean mIsFail;
    private long mLastClickRefreshTime;
    /**
     * Side in pixels of the QR bitmap handed to QRCodeUtilForImage.
     */
    private int mCodeSize = 300;
    /**
     * The single pending timer and validate chain; startRefresh replaces it and stopRefresh clears
     * it.
     */
    private Disposable mRefreshDisposable;
    private Disposable mBmpDisposable;

    /**
     * Registration here pairs with the unregister in detachView; a presenter never detached keeps
     * receiving login and logout events.
     */
    public QrCodeFragmentPresenter(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        // The refresh is stopped before the view goes away, so no pending round reaches a detached
        // view.
        stopRefresh();
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored even without a view, so a later startRefresh sees the current visibility.
        mUserVisible = isVisibleToUser;
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            getView().turnOnKeepScreenOn();
            getView().requestSetScreenBrightnessToMax();
        } else {
            getView().turnOffKeepScreenOn();
            getView().requestRecoverScreenBrightness();
            // Hiding stops the loop; becoming visible does not start it here, that waits for
            // onResume or initGetQrCodeStatus.
            stopRefresh();
        }
    }

    @Override
    public void onResume(String serviceId) {
        // Cleared before the checks below, so a later initGetQrCodeStatus can start the loop even
        // if this call returns early.
        mPaused = false;
        mServiceId = serviceId;
        if (getView() == null) {
            return;
        }
        if (!checkUser()) {
            return;
        }
        getView().showQrCodeLayout(true);
        // Zero delay: the first pre-validation starts at once.
        startRefresh(0);
    }

    @Override
    public void onPause() {
        mPaused = true;
        stopRefresh();
        if (getView() != null) {
            getView().turnOffKeepScreenOn();
            getView().requestRecoverScreenBrightness();
        }
    }

    @Override
    public void clickRefresh() {
        // Taps without login are ignored with no message.
        if (!UserManager.getInstance(mContext).isLogin()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: last tap at 10000 ms, now 12500 ms; 2500 is within 3000 and no failure is
        // showing, so only a toast appears. A gap of exactly 3000 ms is still blocked, while after
        // a failure a retry goes through at once.
        if (!mIsFail && now - mLastClickRefreshTime <= MANUAL_REFRESH_TIME_INTERVAL) {
            if (getView() != null) {
                getView().toastMessage(mContext.getString(R.string.ride_operate_too_many));
            }
            return;
        }
        mLastClickRefreshTime = now;
        // Goes through initGetQrCodeStatus so the loading image and text show before the new code.
        initGetQrCodeStatus(mServiceId);
    }

    @Override
    public void initGetQrCodeStatus(String serviceId) {
        mServiceId = serviceId;
        if (getView() == null || !checkUser()) {
            return;
        }
        getView().showQrCodeLayout(true);
        // The logo is hidden while loading and shown again only if the next code comes with an
        // icon URL.
        getView().showLogo(View.GONE, null);
        getView().setQrCodeDescText(mContext.getString(R.string.ride_loading_qrcode));
        getView().loadingQrCode(true, R.mipmap.ride_bg_qrcode_loading);
        startRefresh(0);
    }

    /**
     * Without login or real-name check the error layout and the guide dialog show, and no code is
     * asked for.
     */
    private boolean checkUser() {
        UserManager userManager = UserManager.getInstance(mContext);
        if (!userManager.isLogin() || !userManager.getUserInfo().isRealNameAuth()) {
            // Any pending round is stopped so an earlier code cannot replace the guide layout.
            stopRefresh();
            getView().showQrCodeLayout(false);
            getView().showGuideDialog();
            return false;
        }
        return true;
    }

    private void stopRefresh() {
        removeDisposable(mRefreshDisposable);
        dispose(mRefreshDisposable);
        mRefreshDisposable = null;
    }

    /** Pre-validates after delaySeconds, then asks the SDK for the code. */
    private void startRefresh(long delaySeconds) {
        // Cancelling first keeps at most one chain alive, whoever calls this.
        stopRefresh();
        // Nothing is scheduled while hidden or paused; the next onResume or initGetQrCodeStatus
        // restarts the loop.
        if (!mUserVisible || mPaused) {
            return;
        }
        // The user id is read now, so the saved validation and the SDK request use the same user
        // even if the timer fires later.
        final String userId = UserManager.getInstance(mContext).getUserInfo().getUserId();
        // The timer emits after delaySeconds on RxJava's computation scheduler, where the network
        // check and the request are started; observeOn then moves both result handlers to the main
        // thread for the view.
        mRefreshDisposable = Observable.timer(delaySeconds, TimeUnit.SECONDS)
                .flatMap(aLong -> {
                    if (!NetUtil.isConnected(mContext)) {
                        // Thrown inside flatMap so a missing connection takes the same error path
                        // as a failed request, carrying ERR_NO_NET.
                        throw new ApiException(ERR_NO_NET, mContext.getString(R.string.ride_request_fail_no_net));
                    }
                    return RideCodeApi.preValidate(mServiceId, TICKET_TYPE);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<ValidateResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<ValidateResult> response) {
                        ValidateResult result = response.getResult();
                        // A missing result fails with an empty code and the generic retry message;
                        // a rejected one carries the server's reject code and message.
                        if (result == null || !result.isPass()) {
                            onCodeFail(result == null ? "" : result.getRejectCode(),
                                    result == null ? mContext.getString(R.string.ride_request_fail_and_retry) : result.getRejectMsg());
                            return;
                        }
                        // The passed validation is stored for this user before the code is
                        // requested.
                        RideCodeDataHelper.saveValidate(mContext, result, userId, false);
                        getOfflineCode(result, userId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An ApiException keeps its own code and message, and only ERR_NO_NET
                        // raises the network warning; any other error always raises the warning
                        // and shows the generic message. Either way the chain ends and no further
                        // round is scheduled.
                        if (throwable instanceof ApiException) {
                            ApiException e = (ApiException) throwable;
                            if (ERR_NO_NET.equals(e.getCode()) && getView() != null) {
                                getView().showNetWarning(true);
                            }
                            onCodeFail(e.getCode(), e.getMessage());
                        } else {
                            if (getView() != null) {
                                getView().showNetWarning(true);
                            }
                            onCodeFail("", mContext.getString(R.string.ride_request_fail_and_retry));
                        }
                    }
                });
        addDisposable(mRefreshDisposable);
    }

    private void getOfflineCode(final ValidateResult validateResult, final String userId) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.userId = userId;
        requestInfo.cardId = RideCodeManager.getCardId();
        requestInfo.serviceScope = SERVICE_SCOPE_METRO;
        BwtTravelSdk.getInstance().getQrCode(requestInfo, new OnGetQrCodeCallBack() {
            @Override
            public void onSuccess(QrCodeResult qrCodeResult) {
                // The shorter of the SDK expiry and the server's refresh time sets the timer.
                int refresh = qrCodeResult.getExpiresIn();
                // Example: expiry 60 and refresh time 30 give 30; a refresh time of 0 leaves 60;
                // if the result is still 0 or below, the default of 30 seconds is used.
                if (validateResult.getRefreshTime() > 0 && validateResult.getRefreshTime() < refresh) {
                    refresh = validateResult.getRefreshTime();
                }
                showCode(qrCodeResult.getQrcodeData(), validateResult.getIconUrl(), refresh > 0 ? refresh : DEFAULT_REFRESH_SECONDS);
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                Logger.e(TAG, "getOfflineCode fail: " + errCode + " " + errMsg);
                // An SDK failure also offers the report dialog with the SDK's error code.
                onCodeFail(errCode, errMsg);
                if (getView() != null) {
                    getView().showReportDialog(errCode);
                }
            }
        });
    }

    private void showCode(final String code, final String iconUrl, final int refreshSeconds) {
        // The previous bitmap job is taken out of the tracked set before the new one is added
        // below.
        removeDisposable(mBmpDisposable);
        // Encoding runs on the io scheduler; a null bitmap is turned into an error so it ends in
        // the create-failed message.
        mBmpDisposable = Observable.fromCallable(() -> {
                    Bitmap bitmap = QRCodeUtilForImage.convertQrCodeResultToBitmap(mContext, code, mCodeSize);
                    if (bitmap == null) {
                        throw new IllegalStateException("empty code");
                    }
                    return bitmap;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    if (getView() == null) {
                        return;
                    }
                    // A shown code clears the failure state, so the manual-refresh limit applies
                    // again.
                    mIsFail = false;
                    getView().showNetWarning(false);
                    getView().showQrCodeLayout(true);
                    getView().loadQrCodeSuccess(bitmap);
                    getView().setQrCodeDescText(mContext.getString(R.string.ride_in_or_our_notice));
                    // An empty URL leaves the logo as it was.
                    if (!TextUtils.isEmpty(iconUrl)) {
                        getView().showLogo(View.VISIBLE, Uri.parse(iconUrl));
                    }
                    // Schedules the next round after refreshSeconds; this is what keeps the loop
                    // going.
                    startRefresh(refreshSeconds);
                }, throwable -> onCodeFail("", mContext.getString(R.string.ride_create_qrcode_fail)));
        addDisposable(mBmpDisposable);
    }

    private void onCodeFail(String errCode, String errMsg) {
        mIsFail = true;
        // The error code is recorded even when there is no view to show it.
        RideCodeManager.setRideCodeErrorCode(errCode);
        if (getView() == null) {
            return;
        }
        // An empty message falls back to the generic retry text.
        getView().loadQrCodeFail(R.mipmap.ride_qrcode_fail,
                TextUtils.isEmpty(errMsg) ? mContext.getString(R.string.ride_request_fail_and_retry) : errMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucc(LoginSuccEvent event) {
        // After login, reruns the full loading path with the last service id.
        initGetQrCodeStatus(mServiceId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Logout stops the loop and shows the not-logged-in layout without the guide dialog.
        stopRefresh();
        if (getView() != null) {
            getView().showQrCodeLayout(false);
        }
    }
}
