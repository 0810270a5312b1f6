/*
 * Runs a passive-scan QR payment page for an MVP view. An interval stream fetches a fresh payment
 * QR code and another stream polls for the payment result, and both send what they get to the
 * view. When a poll response or a push event says the payment needs an extra check, the presenter
 * opens the password keyboard, or first runs an SMS-code step keyed by a merchant id kept in a
 * field. Each request kind has its own Disposable field, and every starter calls removeDisposable
 * on the old handle before adding the new one. ApiExceptions go to one handler that maps error
 * codes to dialogs, toasts, page closes or QR refreshes. The constructor registers on EventBus and
 * detachView unregisters and drops the Context, so no call should follow detachView.
 */
package com.torderix.qrcodepay.business.migrate.passivityscan.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.qrcodepay.QrPayConstants;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.api.wt.QrCodePayApi;
import com.torderix.qrcodepay.api.wt.QrPayApi;
import com.torderix.qrcodepay.business.SafeAttrEntity;
import com.torderix.qrcodepay.business.migrate.passivityscan.PassivityScanBusContract;
import com.torderix.qrcodepay.entity.ConsumptionQrCodeResponse;
import com.torderix.qrcodepay.entity.ConsumptionResultResponse;
import com.torderix.qrcodepay.entity.QrVerifyPassivityAdditionParams;
import com.torderix.qrcodepay.entity.QueryPayStyleResponse;
import com.torderix.qrcodepay.entity.wt.CheckCodeEntity;
import com.torderix.qrcodepay.entity.wt.ConsumeReadyStatusEntity;
import com.torderix.qrcodepay.event.FinishEvent;
import com.torderix.qrcodepay.utils.ParamUtil;
import com.torderix.biz.ridecodesdk.QrCodePopWindow;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Generic over the contract view type so that subclasses of that view can be bound. Every callback
 * below reaches the view through getView() from AbstractPresenter.
 */
public class PassivityScanBusPresenter<V extends PassivityScanBusContract.View>
        extends AbstractPresenter<V>
        implements PassivityScanBusContract.Presenter<V> {

    /**
     * Used for strings, user lookup, device identifiers and navigation. It is nulled in
     * detachView, so any pending callback that reads it after that would fail.
     */
    private Context mContext;
    /**
     * Handle for the repeating QR-code fetch. Only getQRCodeInfo replaces it.
     */
    private Disposable mQRCodeDisposable;
    /**
     * Shared by both getQRCodePayStatus overloads, so starting either one cancels the other.
     * handleException also removes it for the error codes that show a blocking dialog.
     */
    private Disposable mResultDisposable;
    /**
     * Handle for the single password-verification request.
     */
    private Disposable mVerifyAdditionDisposable;
    /**
     * Handle for the pay-style query, whose first entry can change UPLOAD_PARAMS_SECOND.
     */
    private Disposable mAccountPayStyleDisposable;
    /**
     * Handle for the consume-readiness check started by queryConsumeReady.
     */
    private Disposable mConsumeReadyStatusDisposable;
    /**
     * Shared by the public sendMsgVerifyCode() and the private merchant overload, so a new send of
     * either kind replaces the last one. removeAllRequest does not clear this handle, the
     * countdown handle or the SMS-verify handle.
     */
    private Disposable mSendCodeDisposable;
    /**
     * Handle for the 60-second resend countdown.
     */
    private Disposable mCountDownDisposable;
    /**
     * Shared by verifyMsgPass and verifyMsgPassByBas, so only the latest SMS-code check is kept.
     */
    private Disposable mVerifyMsgCodeDisposable;
    /**
     * Seconds between QR-code fetches, starting at 30. queryAccountExternalList overwrites it from
     * the first pay style's qr_valid_time. Observable.interval reads it only when getQRCodeInfo
     * subscribes, so a new value takes effect only at the next getQRCodeInfo call.
     */
    private int UPLOAD_PARAMS_SECOND = 30;
    /**
     * When true, each QR fetch attaches location and device identifiers. It is read on every tick,
     * so setPermissionStatus takes effect on the next fetch.
     */
    private boolean mPermissionStatus = false;
    //防止连弹
    private boolean mKeyboardShowing = false;

    /**
     * The enlarged-QR popup created by showBigQrCode. It is dismissed before a new code is fetched
     * and before a password or SMS prompt opens, so it never shows a stale code over a prompt.
     */
    private QrCodePopWindow mQrCodePopWindow;
    /**
     * qr_no from the latest successful fetch. showBigQrCode does nothing while it is empty.
     */
    private String mQrCodeStr;
    /**
     * Merchant id for the SMS step. It is set only when a poll or push asks for check type "1",
     * and verifyMsgPassByBas sends it.
     */
    private String merchantId;

    /**
     * Registers on EventBus straight away so onModuleGroupRefresh can receive page-module events.
     * The matching unregister is in detachView.
     */
    public PassivityScanBusPresenter(Context context) {
        this.mContext = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Order matters here. The view is detached first, then the EventBus subscription ends, then
     * the Context is dropped, so later events cannot reach a null mContext through this
     * subscriber.
     */
    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        mContext = null;
    }

    /**
     * Only starts the module request. The module groups come back later as a
     * ModuleGroupUpdateEvent, which onModuleGroupRefresh filters by this same page id.
     */
    @Override
    public void getPageModule() {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, "BWTBUSQRCodePage", true);
    }

    /**
     * Cancels the QR fetch, result poll, verification, pay-style and readiness requests. SMS
     * sending, SMS checking and the countdown keep running.
     */
    @Override
    public void removeAllRequest() {
        removeDisposable(mQRCodeDisposable);
        removeDisposable(mResultDisposable);
        removeDisposable(mVerifyAdditionDisposable);
        removeDisposable(mAccountPayStyleDisposable);
        removeDisposable(mConsumeReadyStatusDisposable);
    }

    /**
     * Starts the repeating fetch of the payment QR code for one order batch and card. Each success
     * replaces mQrCodeStr and shows the new code. Calling it again restarts the schedule with the
     * current UPLOAD_PARAMS_SECOND.
     */
    @Override
    public void getQRCodeInfo(final String orderBranch, final String card_id, final String card_type, final String card_name, final int initialDelay) {
        // The popup shows the previous code, so it is closed before a new code can arrive.
        if (mQrCodePopWindow != null) {
            mQrCodePopWindow.dismiss();
        }
        removeDisposable(mQRCodeDisposable);
        // The first tick fires after initialDelay seconds and later ticks every
        // UPLOAD_PARAMS_SECOND seconds. For example, initialDelay 0 with a period of 30 fetches at
        // 0, 30 and 60 s. flatMap lets a slow response overlap the next tick instead of delaying
        // it.
        addDisposable(mQRCodeDisposable = Observable.interval(initialDelay, UPLOAD_PARAMS_SECOND, TimeUnit.SECONDS)
                .flatMap(new io.reactivex.functions.Function<Long, ObservableSource<BaseResponse<ConsumptionQrCodeResponse>>>() {
                    @Override
                    public ObservableSource<BaseResponse<ConsumptionQrCodeResponse>> apply(Long aLong) {
                        // Left empty when permission is off, so the request still goes out without
                        // location or device fields.
                        SafeAttrEntity safeAttrEntity = new SafeAttrEntity();
                        if (mPermissionStatus) {
                            safeAttrEntity.setLongitude(SharePreference.getInstance().getLongitude());
                            safeAttrEntity.setLatitude(SharePreference.getInstance().getLatitude());
                            safeAttrEntity.setDevice_name(CommonUtil.getPhoneModel());
                            safeAttrEntity.setDevice_sim_number(CommonUtil.getSimNum(mContext));
                            safeAttrEntity.setFull_device_number(CommonUtil.getIccid(mContext));
                        }
                        return QrPayApi.getPassivityQrcode(
                                UserManager.getInstance(mContext).getUserInfo().getUserId(),
                                SharePreference.getInstance().getDeviceToken(),
                                orderBranch,
                                card_id,
                                card_type,
                                card_name,
                                "0",
                                safeAttrEntity);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<ConsumptionQrCodeResponse>>() {

                    @Override
                    protected void handleResult(BaseResponse<ConsumptionQrCodeResponse> consumptionQrCodeInfoResponseBaseResponse) throws Exception {
                        super.handleResult(consumptionQrCodeInfoResponseBaseResponse);
                        // Assumes a non-null result on success. The stored qr_no is what
                        // showBigQrCode enlarges.
                        mQrCodeStr = consumptionQrCodeInfoResponseBaseResponse.getResult().getQr_no();
                        getView().showQRCode(consumptionQrCodeInfoResponseBaseResponse.getResult());
                        // A new code reopens the gate, so the next password or SMS prompt for this
                        // code can appear once.
                        mKeyboardShowing = false;
                    }

                }, new BaseApiErrorConsumer<Throwable>(mContext,getView()) {

                    @Override
                    public void handleError(Throwable throwable, boolean isHandleError) throws Exception {
                        // The base consumer runs first. Its isHandleError flag tells whether it
                        // already dealt with the error, and in that case nothing more is done
                        // here.
                        super.handleError(throwable, isHandleError);
                        if (!isHandleError) {
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                }));
    }

    /**
     * Polls the payment result every period seconds after initialDelay. Each response either opens
     * the extra-check prompt or hands a finished payment to the view. The poll keeps running until
     * it is removed or its stream fails.
     */
    @Override
    public void getQRCodePayStatus(final String orderBranch, int initialDelay, int period) {
        removeDisposable(mResultDisposable);
        addDisposable(mResultDisposable =
                Observable.interval(initialDelay, period, TimeUnit.SECONDS)
                        .flatMap(new io.reactivex.functions.Function<Long, ObservableSource<BaseResponse<ConsumptionResultResponse>>>() {
                            @Override
                            public ObservableSource<BaseResponse<ConsumptionResultResponse>> apply(Long ticks) {
                                return QrPayApi.getPassivityResult(
                                        UserManager.getInstance(mContext).getUserInfo().getUserId(),
                                        SharePreference.getInstance().getDeviceToken(),
                                        orderBranch);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseResponse<ConsumptionResultResponse>>() {
                            @Override
                            public void accept(BaseResponse<ConsumptionResultResponse> consumptionPayResultResponseBaseResponse)  {
                                // A missing result or an empty pay_status is skipped without
                                // stopping the poll, so the next tick tries again.
                                if (consumptionPayResultResponseBaseResponse.getResult() == null) {
                                    return;
                                }

                                if (StringUtil.isEmpty(consumptionPayResultResponseBaseResponse.getResult().getPay_status())) {
                                    return;
                                }

                                // The extra-check path needs pay_status "0" and need_password "1".
                                // With pay_status "0" and need_password "0" nothing happens on
                                // this tick.
                                if (!StringUtil.isEmpty(consumptionPayResultResponseBaseResponse.getResult().getNeed_password())) {
                                    if (consumptionPayResultResponseBaseResponse.getResult().getPay_status().equals("0")
                                            && consumptionPayResultResponseBaseResponse.getResult().
                                            getNeed_password().equals("1")) {
                                        String qrNo = consumptionPayResultResponseBaseResponse.getResult().getQr_no();
                                        String voucherNum = consumptionPayResultResponseBaseResponse.getResult().getVoucher_num();
                                        String orderBatch = consumptionPayResultResponseBaseResponse.getResult().getOrder_batch();
                                        String upReserved = consumptionPayResultResponseBaseResponse.getResult().getUp_reserved();
                                        String payCheckType = consumptionPayResultResponseBaseResponse.getResult().getPay_check_type();
                                        // The view gets the voucher, reserved data and qr_no
                                        // before the batch and gate checks, so it holds the latest
                                        // values even when no prompt opens.
                                        getView().setParamDatas(voucherNum, upReserved, qrNo);
                                        if (TextUtils.isEmpty(orderBatch)) {
                                            return;
                                        }
                                        // Ignores results that belong to a different order batch.
                                        // orderBranch must be non-null here or equals throws.
                                        if (!orderBranch.equals(orderBatch)) {
                                            return;
                                        }
                                        // The poll repeats, so without this gate every tick would
                                        // reopen the prompt. It is cleared only when a new QR code
                                        // is shown.
                                        if (mKeyboardShowing) {
                                            return;
                                        }
                                        mKeyboardShowing = true;
                                        if (mQrCodePopWindow != null) {
                                            mQrCodePopWindow.dismiss();
                                        }
                                        // Check type "1" routes to the SMS step first and stores
                                        // the merchant id that verifyMsgPassByBas needs. Any other
                                        // or empty value opens the password keyboard directly.
                                        if (!TextUtils.isEmpty(payCheckType)) {
                                            if ("1".equals(payCheckType)) {
                                                merchantId = consumptionPayResultResponseBaseResponse.getResult().getMerchant_id();
                                                sendMsgVerifyCode(merchantId);
                                                return;
                                            }
                                        }
                                        getView().showPasswordBoardDialog();
                                    }
                                }
                                // Reports a finished payment to the view on every tick that
                                // returns "1". This line does not stop the poll itself.
                                if (consumptionPayResultResponseBaseResponse.getResult().getPay_status().equals("1")) {
                                    getView().getPayResult(consumptionPayResultResponseBaseResponse.getResult());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // This is a plain Consumer, not a BaseApiErrorConsumer, so no base
                            // handling runs. Any error also ends the interval stream, and polling
                            // stops until getQRCodePayStatus is called again.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (throwable instanceof ApiException) {
                                    handleException((ApiException) throwable);
                                } else {
                                    getView().toastMessage(throwable.getMessage());
                                }
                            }
                        })
        );
    }

    /**
     * One-shot result query behind a loading dialog, used after a push with errCode "0000". It
     * shares mResultDisposable, so it also cancels a running interval poll.
     */
    @Override
    public void getQRCodePayStatus(final String orderBranch) {
        removeDisposable(mResultDisposable);
        // The loading dialog is shown before the request and dismissed in both the success and
        // error handlers.
        getView().showLoadingDialog(null,mContext.getString(R.string.qrpay_loading));
        addDisposable(mResultDisposable = QrPayApi.getPassivityResult(
                UserManager.getInstance(mContext).getUserInfo().getUserId(),
                SharePreference.getInstance().getDeviceToken(),
                orderBranch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<ConsumptionResultResponse>>() {

                    @Override
                    protected void handleResult(BaseResponse<ConsumptionResultResponse> consumptionPayResultResponseBaseResponse) throws Exception {
                        super.handleResult(consumptionPayResultResponseBaseResponse);
                        getView().dismissLoadingDialog();
                        getView().getPayResult(consumptionPayResultResponseBaseResponse.getResult());
                    }

                }, new BaseApiErrorConsumer<Throwable>(mContext,getView()) {

                    @Override
                    public void handleError(Throwable throwable, boolean isHandleError) throws Exception {
                        super.handleError(throwable, isHandleError);
                        getView().dismissLoadingDialog();
                        if (!isHandleError) {
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                                // A non-API failure closes the page after the toast, because no
                                // result can be shown.
                                getView().closeCurrPage();
                            }

                        }
                    }
                }));
    }

    /**
     * Submits the entered password with the voucher, reserved data, order batch and random key
     * that the view collected. Success reports true with the server message. Failures go through
     * handleException rather than verifyAdditionResult.
     */
    @Override
    public void verifyPassivityAddition(String qr_no, String pw, String pw_type,
                                        final String vouchernum, String up_reserved, String cardId,
                                        String cardType, String order_batch, String randomKey) {
        removeDisposable(mVerifyAdditionDisposable);
        getView().showLoadingDialog(null,mContext.getString(R.string.qrpay_loading));
        QrVerifyPassivityAdditionParams params = new QrVerifyPassivityAdditionParams();
        params.setUserId(UserManager.getInstance(mContext).getUserInfo().getUserId());
        params.setDeviceToken(SharePreference.getInstance().getDeviceToken());
        params.setQrNo(qr_no);
        params.setPw(pw);
        params.setPwType(pw_type);
        params.setVoucherNum(vouchernum);
        params.setUpReserved(up_reserved);
        params.setCard_id(cardId);
        params.setCard_type(cardType);
        params.setOrder_batch(order_batch);
        params.setRandomKey(randomKey);
        // Unlike getQRCodeInfo, this request attaches location and device identifiers whatever
        // mPermissionStatus is.
        SafeAttrEntity safeAttrEntity = new SafeAttrEntity();
        safeAttrEntity.setLongitude(SharePreference.getInstance().getLongitude());
        safeAttrEntity.setLatitude(SharePreference.getInstance().getLatitude());
        safeAttrEntity.setDevice_name(CommonUtil.getPhoneModel());
        safeAttrEntity.setDevice_sim_number(CommonUtil.getSimNum(mContext));
        safeAttrEntity.setFull_device_number(CommonUtil.getIccid(mContext));
        addDisposable(mVerifyAdditionDisposable = QrPayApi.verifyPassivityAddition(params, safeAttrEntity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {

                    @Override
                    protected void handleResult(BaseResponse baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        getView().dismissLoadingDialog();
                        getView().verifyAdditionResult(true, baseResponse.getErrmsg());
                    }

                }, new BaseApiErrorConsumer<Throwable>(mContext,getView()) {

                    @Override
                    public void handleError(Throwable throwable, boolean isHandleError) throws Exception {
                        super.handleError(throwable, isHandleError);
                        getView().dismissLoadingDialog();
                        if (!isHandleError) {
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                                getView().closeCurrPage();
                            }
                        }
                    }
                }));
    }

    /**
     * Loads the account's pay styles. The loading dialog appears only when isHasInQueryResultNum
     * is true, but dismissLoadingDialog is called in every outcome.
     */
    @Override
    public void queryAccountExternalList(boolean isHasInQueryResultNum) {
        removeDisposable(mAccountPayStyleDisposable);
        if (isHasInQueryResultNum) {
            getView().showLoadingDialog(null,mContext.getString(R.string.qrpay_loading));
        }
        addDisposable(mAccountPayStyleDisposable = QrPayApi.qrConsumeResult(
                UserManager.getInstance(mContext).getUserInfo().getUserId(),
                SharePreference.getInstance().getDeviceToken(),
                String.valueOf(0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<List<QueryPayStyleResponse>>>() {

                    @Override
                    protected void handleResult(BaseResponse<List<QueryPayStyleResponse>> accountExternalResultBaseResponse) throws Exception {
                        super.handleResult(accountExternalResultBaseResponse);
                        getView().dismissLoadingDialog();
                        // A null or empty list goes to queryPayStyleEmpty, so the view never
                        // receives an empty list through queryAccountExternalListResult.
                        if (accountExternalResultBaseResponse.getResult() == null || accountExternalResultBaseResponse.getResult().size() <= 0) {
                            getView().queryPayStyleEmpty();
                        } else {
                            if (accountExternalResultBaseResponse.getResult() != null && !StringUtil.isEmpty(accountExternalResultBaseResponse.getResult().get(0).getQr_valid_time())) {
                                // Only the first pay style's qr_valid_time counts. For example,
                                // "45" makes the next getQRCodeInfo fetch every 45 seconds.
                                UPLOAD_PARAMS_SECOND = Integer.parseInt(accountExternalResultBaseResponse.getResult().get(0).getQr_valid_time());
                            }
                            getView().queryAccountExternalListResult(accountExternalResultBaseResponse.getResult());
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext,getView()) {
                    @Override
                    public void handleError(Throwable throwable, boolean isHandleError) throws Exception {
                        super.handleError(throwable, isHandleError);
                        getView().dismissLoadingDialog();
                        if (!isHandleError) {
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                                getView().closeCurrPage();
                            }
                        }
                    }
                }));
    }

    /**
     * Checks whether the user can pay. Pay-password status 0 or 2 asks the user to set a password,
     * each case with its own message. Otherwise, an exempt status of 0 asks the user to turn on
     * password-free pay. Anything else counts as ready.
     */
    @Override
    public void queryConsumeReady(String orderBatch) {
        removeDisposable(mConsumeReadyStatusDisposable);
        getView().showLoadingDialog(null,mContext.getString(R.string.qrpay_loading));
        addDisposable(mConsumeReadyStatusDisposable = QrCodePayApi.getConsumeReadyStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<ConsumeReadyStatusEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<ConsumeReadyStatusEntity> consumeReadyStatusRsp) throws Exception {
                        super.handleResult(consumeReadyStatusRsp);
                        getView().dismissLoadingDialog();
                        // Assumes the result is non-null. For example, payPwdStatus 1 with
                        // exemptPayPasswordStatus 1 falls through to the last branch.
                        if (consumeReadyStatusRsp.getResult().getPayPwdStatus() == 0) {
                            getView().showDialogToSetPayPassword(mContext.getResources().getString(R.string.qrpay_setting_notify), mContext.getResources().getString(R.string.qrpay_password_abandon));
                        } else if (2 == consumeReadyStatusRsp.getResult().getPayPwdStatus()) {
                            getView().showDialogToSetPayPassword(mContext.getResources().getString(R.string.qrpay_setting_notify), mContext.getResources().getString(R.string.qrpay_password_null));
                        } else if (consumeReadyStatusRsp.getResult().getExemptPayPasswordStatus() == 0) {
                            getView().showDialogToOpenFree(mContext.getResources().getString(R.string.qrpay_setting_notify_freepay), mContext.getResources().getString(R.string.qrpay_password_freepay));
                        } else {
                            // The whole readiness entity is stored as JSON under the "payment" /
                            // "qrpass" key pair before the view is told that it succeeded.
                            SPUtil.put(mContext, "payment", "qrpass", new Gson().toJson(consumeReadyStatusRsp.getResult()));
                            getView().doCusumeReadySuccess();
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext,getView()) {
                    @Override
                    public void handleError(Throwable throwable, boolean isHandleError) throws Exception {
                        super.handleError(throwable, isHandleError);
                        getView().dismissLoadingDialog();
                        if (!isHandleError) {
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                                getView().closeCurrPage();
                            }
                        }
                    }
                }));
    }

    /**
     * Parses the push payload as JSON. It acts only on push type 7, and within that on an inner
     * type 10, which mirrors the poll's extra-check path, or an inner type 11 that triggers a
     * one-shot result query.
     */
    @Override
    public void analysisEvent(String orderBranch, PushEvent event) {
        JsonParser parser = new JsonParser();
        // The content must be a JSON object: a malformed or non-object payload throws here before
        // any check runs.
        JsonObject json = parser.parse(event.content).getAsJsonObject();
        if (!json.has("type")) {
            return;
        }
        // An inner type that cannot be parsed stays 0 and matches neither branch, so the event is
        // dropped.
        int type = 0;
        try {
            type = Integer.parseInt(ParamUtil.parseObjString(json, "type"));
        }catch (Exception e){

        }

        if (event.type == 7) {
            if (type == 10) {
                // Each missing key leaves its value as an empty string. An empty order_batch then
                // stops the flow at the batch check below.
                String qrNo = "";
                if (json.has("qr_no")) {
                    qrNo = ParamUtil.parseObjString(json, "qr_no");
                }
                String voucherNum = "";
                if (json.has("voucher_num")) {
                    voucherNum = ParamUtil.parseObjString(json, "voucher_num");
                }
                String upReserved = "";
                if (json.has("up_reserved")) {
                    upReserved = ParamUtil.parseObjString(json, "up_reserved");
                }

                String orderBatch = "";
                if (json.has("order_batch")) {
                    orderBatch = ParamUtil.parseObjString(json, "order_batch");
                }

                // This local shadows the merchantId field. An SMS flow started from a push copies
                // it into the field that verifyMsgPassByBas later sends.
                String merchantId = "";
                if (json.has("merchant_id")) {
                    merchantId = ParamUtil.parseObjString(json, "merchant_id");
                }

                String checkType = "";
                if (json.has("check_type")) {
                    checkType = ParamUtil.parseObjString(json, "check_type");
                }

                if (event == null) {
                    return;
                }
                // The view gets the parameters before the checks, just as in the poll path.
                getView().setParamDatas(voucherNum, upReserved, qrNo);
                if (TextUtils.isEmpty(orderBatch)) {
                    return;
                }
                // Only pushes for the current order batch are handled. orderBranch must be
                // non-null.
                if (!orderBranch.equals(orderBatch)) {
                    return;
                }
                // Push and poll share this gate. Whichever reports first opens the prompt, and the
                // other returns here until a new QR code clears the gate.
                if (mKeyboardShowing) {
                    return;
                }
                mKeyboardShowing = true;
                if (mQrCodePopWindow != null) {
                    mQrCodePopWindow.dismiss();
                }
                // Check type "1" starts the SMS step instead of the password keyboard, as in the
                // poll path.
                if (!TextUtils.isEmpty(checkType)) {
                    if ("1".equals(checkType)) {
                        this.merchantId = merchantId;
                        sendMsgVerifyCode(merchantId);
                        return;
                    }
                }
                getView().showPasswordBoardDialog();
            } else if (type == 11) {
                String orderBatch = "";
                if (json.has("order_batch")) {
                    orderBatch = ParamUtil.parseObjString(json, "order_batch");
                }

                String errCode = "";
                if (json.has("errCode")) {
                    errCode = ParamUtil.parseObjString(json, "errCode");
                }

                String errMsg = "";
                if (json.has("errMsg")) {
                    errMsg = ParamUtil.parseObjString(json, "errMsg");
                }

                String tips = "";
                if (json.has("tips")) {
                    tips = ParamUtil.parseObjString(json, "tips");
                }

                // For example, errCode "0000" with order_batch "B1" calls
                // getQRCodePayStatus("B1"), which replaces any running poll. Any other errCode
                // does nothing.
                if ("0000".equals(errCode) && !TextUtils.isEmpty(orderBatch)) {
                    getQRCodePayStatus(orderBatch);
                }
            }
        }
    }

    /**
     * Read on each QR fetch tick, so a change here applies from the next fetch.
     */
    @Override
    public void setPermissionStatus(boolean status) {
        mPermissionStatus = status;
    }

    /**
     * Does nothing until a QR code has been fetched. Each call builds a new popup and keeps only
     * the newest one for later dismissal.
     */
    @Override
    public void showBigQrCode(Activity activity, ImageView imageView) {
        if (StringUtil.isEmpty(mQrCodeStr)) {
            return;
        }
        mQrCodePopWindow = new QrCodePopWindow.Builder(activity)
                .setQrCode(mQrCodeStr)
                .setLogoDrawable(R.mipmap.ic_launcher)
                .build();
        mQrCodePopWindow.show(imageView);
    }

    /**
     * Sends an SMS code to the user's mobile through QrCodePayApi. With no network it only toasts.
     * Success reports onSendVerifyCodeSucc(true), while the merchant-keyed overload reports false.
     */
    @Override
    public void sendMsgVerifyCode() {
        if (!NetUtil.isConnected(mContext)) {
            onSendVerifyCodeFail(mContext.getString(R.string.qrpay_pls_connect_net));
            return;
        }
        removeDisposable(mSendCodeDisposable);
        getView().showLoadingDialog(null,mContext.getString(R.string.qrpay_loading));
        addDisposable(mSendCodeDisposable = QrCodePayApi.sendVerifyCode(UserManager.getInstance(mContext).getUserInfo().getUserId(),
                UserManager.getInstance(mContext).getUserInfo().getMobile(),
                "8")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {

                    @Override
                    protected void handleResult(BaseResponse baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        getView().dismissLoadingDialog();
                        getView().onSendVerifyCodeSucc(true);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext,getView()) {

                    @Override
                    public void handleError(Throwable throwable, boolean isHandleError) throws Exception {
                        super.handleError(throwable, isHandleError);
                        getView().dismissLoadingDialog();
                        if (!isHandleError) {
                            if (throwable instanceof ApiException) {
                                // API errors from sending the code are only toasted. They do not
                                // go through handleException, so no dialog or poll change follows.
                                onSendVerifyCodeFail(throwable.getMessage());
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                }));
    }

    /**
     * intervalRange emits ticks 0 to 60, which is 61 values one second apart. num = 60 - tick
     * counts down from 60 to 0. For example, tick 0 shows "60s" with the button disabled, and tick
     * 60 gives num 0, which enables the button and shows the retry text. The stream then
     * completes.
     */
    @Override
    public void startCountDown() {
        removeDisposable(mCountDownDisposable);
        addDisposable(mCountDownDisposable = Observable.intervalRange(0, 60 + 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long aLong) throws Exception {
                        int num = (int) (60 - aLong);
                        boolean isAgain = (num == 0);
                        if (isAgain) {
                            getView().enableSendCodeBtn();
                            getView().showSendCodeBtnTickText(mContext.getString(R.string.qrpay_verify_dialog_again));
                        } else {
                            getView().disableSendCodeBtn();
                            getView().showSendCodeBtnTickText(num + "s");
                        }
                    }
                }, new Consumer<Throwable>() {

                    // Countdown errors are ignored, so the button keeps whatever state the last
                    // tick left.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Checks an SMS code through QrCodePayApi. On success it closes the dialog and navigates to
     * the routed page, passing the code and the auth id, with empty strings for the password, the
     * random key, and the auth id when the result is null.
     */
    @Override
    public void verifyMsgPass(final String codeStr) {
        removeDisposable(mVerifyMsgCodeDisposable);
        addDisposable(mVerifyMsgCodeDisposable = QrCodePayApi.verifyMsgCode("8",
                UserManager.getInstance(mContext).getUserInfo().getMobile(),
                UserManager.getInstance(mContext).getUserInfo().getUserId(),
                codeStr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<CheckCodeEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<CheckCodeEntity> codeEntityBaseResponse) throws Exception {
                        super.handleResult(codeEntityBaseResponse);
                        getView().dismissDialog();
                        Router.getInstance().buildWithUrl("msx://m.metropay.example/payqrcode/restpwd")
                                .withString("password", "")
                                .withString("msgcode", codeStr)
                                .withString("auth_id", codeEntityBaseResponse.getResult() != null ? codeEntityBaseResponse.getResult().getAuthId() : "")
                                .withString("randomkey", "")
                                .navigation(mContext);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext,getView()) {
                    @Override
                    public void handleError(Throwable throwable, boolean isHandleError) throws Exception {
                        super.handleError(throwable, isHandleError);
                        getView().dismissLoadingDialog();
                        if (!isHandleError) {
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                }));
    }

    /**
     * Checks an SMS code through the bas API. On success it closes the SMS dialog and opens the
     * password keyboard, so the SMS step always comes before password entry on this path.
     */
    @Override
    public void verifyMsgPassByBas(final String codeStr) {
        removeDisposable(mVerifyMsgCodeDisposable);
        // Sends the merchantId field, which is set only when a poll response or a push asked for
        // the SMS check.
        addDisposable(mVerifyMsgCodeDisposable = com.torderix.qrcodepay.api.bas.QrPayApi.checkCode(
                "16",
                UserManager.getInstance(mContext).getUserInfo().getMobile(),
                codeStr,
                merchantId)
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        getView().dismissDialog();
                        getView().showPasswordBoardDialog();
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext,getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isHandleError) throws Exception {
                        super.handleError(throwable, isHandleError);
                        getView().dismissLoadingDialog();
                        if (!isHandleError) {
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                }));
    }

    //商户id用于发送验证码
    private void sendMsgVerifyCode(String merchant_id) {
        // Reached only from the poll and push paths when the check type is "1". The merchant id
        // goes with the request. Success reports onSendVerifyCodeSucc(false), and API errors are
        // toasted through onSendVerifyCodeFail.
        removeDisposable(mSendCodeDisposable);
        getView().showLoadingDialog(null,mContext.getString(R.string.qrpay_loading));
        addDisposable(mSendCodeDisposable = com.torderix.qrcodepay.api.bas.QrPayApi.sendVerifyCode(
                UserManager.getInstance(mContext).getUserInfo().getMobile(),
                "16",
                merchant_id
        )
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {

                    @Override
                    protected void handleResult(BaseResponse baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        getView().dismissLoadingDialog();
                        getView().onSendVerifyCodeSucc(false);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext,getView()) {

                    @Override
                    protected void handleError(Throwable throwable, boolean isHandleError) throws Exception {
                        super.handleError(throwable, isHandleError);
                        getView().dismissLoadingDialog();
                        if (!isHandleError) {
                            if (throwable instanceof ApiException) {
                                onSendVerifyCodeFail(throwable.getMessage());
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                }));
    }

    /**
     * Clears the loading dialog and toasts, and is used both for the no-network case and for API
     * errors on code sending.
     */
    private void onSendVerifyCodeFail(String message) {
        getView().dismissLoadingDialog();
        getView().toastMessage(message);
    }

    /**
     * Maps server error codes to UI reactions. Codes 1302, 1303, 1304, 0799, 0776, 0700 and 0796
     * stop the result poll. The two-button dialogs close the page on button 0 and navigate on
     * button 1. Codes 0772 and 0773 are ignored, and any code not listed is toasted.
     */
    private void handleException(final ApiException throwable) {
        final String errorCode = throwable.getCode();
        if ("1302".equals(errorCode) || "1303".equals(errorCode)) {
            removeDisposable(mResultDisposable);
            getView().showAlertDialog(mContext.getResources().getString(R.string.qrpay_no_payway_hint),
                    mContext.getResources().getString(R.string.qrpay_goto_open_msg),
                    mContext.getResources().getStringArray(R.array.qrpay_open_third_dialog_button),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int i) {
                            // Button 0 closes the page. Button 1 opens the routed page, and this
                            // page stays open behind it.
                            if (i == 0) {
                                getView().closeCurrPage();
                            } else if (1 == i) {
                                Router.getInstance().buildWithName("BWTMoneyMainFromPayPage")
                                        .navigation(context);
                            }
                        }
                    });
        } else if ("1304".equals(errorCode)) {
            removeDisposable(mResultDisposable);
            getView().showAlertDialog(mContext.getResources().getString(R.string.qrpay_no_bindcard_hint),
                    mContext.getResources().getString(R.string.qrpay_goto_bind_msg),
                    mContext.getResources().getStringArray(R.array.qrpay_bind_card_dialog_button),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int i) {
                            if (i == 0) {
                                getView().closeCurrPage();
                            } else if (1 == i) {
                                Router.getInstance().buildWithName("BWTMoneyMainFromPayPage")
                                        .navigation(context);
                            }
                        }
                    });
        } else if ("0799".equals(errorCode)) {
            // The dialog text is the server's message rather than a fixed string.
            removeDisposable(mResultDisposable);
            getView().showAlertDialog(mContext.getResources().getString(R.string.qrpay_hint),
                    throwable.getMessage(),
                    mContext.getResources().getStringArray(R.array.qrpay_bind_card_dialog_button),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int i) {
                            if (i == 0) {
                                getView().closeCurrPage();
                            } else if (1 == i) {
                                Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD)
                                        .navigation(context);
                            }
                        }
                    });
        } else if ("0776".equals(errorCode)) {
            // Stops the poll with only a toast, leaving the page as it is.
            removeDisposable(mResultDisposable);
            getView().toastMessage(throwable.getMessage());
        } else if ("0700".equals(errorCode)) {
            removeDisposable(mResultDisposable);
            getView().showAlertDialog(mContext.getResources().getString(R.string.router_realname_verify_dialog_title),
                    mContext.getResources().getString(R.string.router_realname_verify_dialog_content),
                    mContext.getResources().getStringArray(R.array.router_dialog_realname),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int which) {
                            if (which == 0) {
                                getView().closeCurrPage();
                            } else if (1 == which) {
                                Router.getInstance().buildWithName("BWTMoneyMainFromPayPage")
                                        .navigation(context);
                                // Unlike the earlier branches, this one closes the page after
                                // navigating.
                                getView().closeCurrPage();
                            }
                        }
                    });
        } else if ("0726".equals(errorCode) || "0709".equals(errorCode)) {
            // The poll keeps running. The view is asked to refresh the QR code with 3000.
            getView().toastMessage(throwable.getMessage());
            getView().refreshQrCodeInfo(3000);
        } else if ("0772".equals(errorCode) || "0773".equals(errorCode)) {
            //这两个错误码不做处理
        } else if ("0796".equals(errorCode)) {
            removeDisposable(mResultDisposable);
            getView().showAlertDialog(mContext.getResources().getString(R.string.qrpay_hint), throwable.getMessage(),
                    mContext.getResources().getStringArray(R.array.qrpay_open_account_dialog_button),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int i) {
                            if (i == 0) {
                                getView().closeCurrPage();
                            } else if (1 == i) {
                                //跳到开通媒介界面
                                Router.getInstance().buildWithUrl("msx://m.metropay.example/payqrcode/open").navigation(context);
                                getView().closeCurrPage();
                            }
                        }
                    });
        } else if ("0710".equals(errorCode) || "0004".equals(errorCode)) {
            // Either button dismisses the dialog and refreshes the QR code with 1000. The result
            // poll is left running.
            getView().showAlertDialog(mContext.getResources().getString(R.string.qrpay_hint), throwable.getMessage(),
                    mContext.getResources().getStringArray(R.array.qrpay_common_dialog_button),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int i) {
                            getView().dismissDialog();
                            getView().refreshQrCodeInfo(1000);
                        }
                    });
        }else if ("0792".equals(errorCode)) {
            // Posts a FinishEvent for other EventBus subscribers to react to. Nothing else happens
            // here.
            EventBus.getDefault().post(new FinishEvent());
        }else if ("0238".equals(errorCode)) {
            // Codes 0238 and 0239 both open the set-password dialog, using the server's message.
            getView().showDialogToSetPayPassword(mContext.getResources().getString(R.string.qrpay_setting_notify), throwable.getMessage());
        }else if ("0239".equals(errorCode)) {
            getView().showDialogToSetPayPassword(mContext.getResources().getString(R.string.qrpay_setting_notify), throwable.getMessage());
        }else if ("0716".equals(errorCode)) {
            // Either button of this dialog closes the page.
            getView().showAlertDialog(mContext.getResources().getString(R.string.qrpay_hint), throwable.getMessage(),
                    mContext.getResources().getStringArray(R.array.qrpay_dissmiss_dialog_button),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int i) {
                            getView().closeCurrPage();
                        }
                    });
        }else if ("0105".equals(errorCode)) {//验证码错误清除短信输入框
            // The SMS input is cleared so the user can enter a new code.
            getView().clearMsgDialogInputContent();
            getView().toastMessage(throwable.getMessage());
        }else {
            getView().toastMessage(throwable.getMessage());
            // For 0707, after the toast the dialog is dismissed and the QR code is refreshed with
            // 1000.
            if ("0004".equals(errorCode) || "0707".equals(errorCode)) {
                getView().dismissDialog();
                getView().refreshQrCodeInfo(1000);
            }
        }
    }

    /**
     * Delivered on the main thread. The filter keeps only updates for the page id requested in
     * getPageModule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent event) {
        if (TextUtils.equals("BWTBUSQRCodePage", event.pageUrl)) {
            showPageModule(event.moduleGroups);
        }
    }

    /**
     * Shows the bottom menu for each group whose app association equals the bus menu group and
     * whose item list is non-null. A null or empty list does nothing, and several matching groups
     * each call showBottomMenu.
     */
    private void showPageModule(List<ModuleGroupV3> moduleGroupV3List) {
        Logger.d("Ride", "show page module------------");
        if (moduleGroupV3List == null || moduleGroupV3List.isEmpty()) {
            return;
        }
        for (ModuleGroupV3 moduleGroupV3 : moduleGroupV3List) {
            if (moduleGroupV3.getAppAssociate() == QrPayConstants.getBusMenuGroup()) {
                if (moduleGroupV3.getItemList() != null) {
                    getView().showBottomMenu(moduleGroupV3);
                }
            }
        }
    }

}
