/*
 * Drives a payment-management screen: it checks whether the user can pay by QR code, verifies the
 * payment password and SMS codes, sends codes with a 60-second resend countdown, and loads the
 * page's module list. Each network call is an RxJava stream observed on the main thread, and its
 * success and error consumers call back into the attached view. Error codes carried by an
 * ApiException go through one shared handler, which picks a dialog, a toast, a password prompt or
 * a page close. The last accepted readiness response is cached as JSON in preferences, so
 * getConsumeStatus can show it before the fresh query returns. attachView must come before any
 * other call, because every path uses getView and the context that detachView clears.
 */
package com.torderix.qrcodepay.business.migrate.paymanager.presenter;

import android.content.Context;

import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.ModuleResult;
import com.torderix.metro.basebiz.event.ModuleParamsEvent;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.api.wt.QrCodePayApi;
import com.torderix.qrcodepay.business.migrate.paymanager.PayManagerContract;
import com.torderix.qrcodepay.entity.wt.CheckCodeEntity;
import com.torderix.qrcodepay.entity.wt.ConsumeReadyStatusEntity;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayManagerPresenter extends PayManagerContract.Presenter {

    /**
     * Set in the constructor and nulled in detachView, so every method that reads strings,
     * preferences or user info needs an attached presenter.
     */
    private Context mContext;
    /**
     * 重置支付密码
     */
    private Disposable mVerifyMsgCodeDisposable;

    /**
     * 校验支付密码
     */
    private Disposable mVerifyPwDisposable;

    /**
     * 校验是否可以扫码支付（支付密码、实名认证、绑定银行卡）
     */
    private Disposable mConsumeReadyStatusDisposable;

    /**
     * 发送验证码
     */
    private Disposable mSendCodeDisposable;


    /**
     * Holds the resend countdown started by startCountDown; a new countdown replaces the previous
     * one in this field.
     */
    private Disposable mCountDownDisposable;

    public PayManagerPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachView(PayManagerContract.View view) {
        super.attachView(view);
        // Registration here and unregistration in detachView must stay paired, because EventBus
        // rejects registering the same subscriber twice; a second attachView without a detach
        // would fail.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void verifyConsumePass(final String pass, final String randomKey) {
        // The previous request of the same kind is handed to removeDisposable before the field is
        // overwritten, and the new subscription is registered with addDisposable at the end, a
        // pattern repeated by every request method below.
        removeDisposable(mVerifyPwDisposable);
        getView().showLoadingDialog(null, mContext.getString(R.string.qrpay_loading));
        mVerifyPwDisposable = QrCodePayApi.verifyConsumePass(pass, randomKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        getView().dismissLoadingDialog();
                        // On success the same pass and randomKey are handed back, so the view can
                        // continue with the values it just had verified.
                        getView().verifyConsumePassResult(pass, randomKey);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable ex, boolean handled) throws Exception {
                        super.handleError(ex, handled);
                        getView().dismissLoadingDialog();
                        // Only errors that the base consumer reports as unhandled reach the
                        // code-specific handling; other failures just toast their message.
                        if (!handled) {
                            if (ex instanceof ApiException) {
                                handleException((ApiException) ex);
                            } else {
                                getView().toastMessage(ex.getMessage());
                            }
                        }
                    }
                });
        addDisposable(mVerifyPwDisposable);
    }

    @Override
    public void verifyMsgPass(final String pass) {
        removeDisposable(mVerifyMsgCodeDisposable);
        mVerifyMsgCodeDisposable = QrCodePayApi.verifyMsgCode("8", UserManager.getInstance(mContext).getUserInfo().getMobile(), UserManager.getInstance(mContext).getUserInfo().getUserId(), pass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<CheckCodeEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<CheckCodeEntity> response) throws Exception {
                        super.handleResult(response);
                        // The reset page gets empty strings for the first and last arguments and
                        // the typed code as the second; the auth id falls back to an empty string
                        // when the response carries no result.
                        getView().routeToResetPayPasswordPage("", pass, response.getResult() != null ? response.getResult().getAuthId() : "", "");
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable ex, boolean handled) throws Exception {
                        super.handleError(ex, handled);
                        getView().dismissLoadingDialog();
                        if (!handled) {
                            if (ex instanceof ApiException) {
                                handleException((ApiException) ex);
                            } else {
                                getView().toastMessage(ex.getMessage());
                            }
                        }
                    }
                });
        addDisposable(mVerifyMsgCodeDisposable);
    }

    @Override
    public void getModuleInfo() {
        // Reads module info synchronously for the page name "BWTPayManager"; onModuleParamsEvent
        // updates the list again when an event for the same page name arrives.
        ModuleResult result = CommBizManager.getInstance().getModuleInfoByPageName(mContext, "BWTPayManager");
        getView().setModuleListInfos(result.getModuleInfos());
    }

    @Override
    public void queryConsumeReady() {
        removeDisposable(mConsumeReadyStatusDisposable);
        mConsumeReadyStatusDisposable = QrCodePayApi.getConsumeReadyStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<ConsumeReadyStatusEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<ConsumeReadyStatusEntity> baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        ConsumeReadyStatusEntity result = baseResponse.getResult();
                        // A payPwdStatus of 0 or 2 shows the set-password dialog with a different
                        // message and returns early, so such a response is neither cached nor
                        // passed to returnConsumeStatus.
                        if (result != null && result.getPayPwdStatus() == 0) {
                            getView().showDialogToSetPayPassword(mContext.getResources().getString(R.string.qrpay_password_abandon));
                            return;
                        } else if (result != null && 2 == result.getPayPwdStatus()) {
                            getView().showDialogToSetPayPassword(mContext.getResources().getString(R.string.qrpay_password_null));
                            return;
                        }
                        // Any other response, including one with a null result, is stored as JSON
                        // under file "payment", key "qrpass", which is what getConsumeStatus reads
                        // back and clearConsumeStatus overwrites.
                        SPUtil.put(mContext, "payment", "qrpass", new Gson().toJson(baseResponse));
                        getView().returnConsumeStatus(baseResponse);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable ex, boolean handled) throws Exception {
                        super.handleError(ex, handled);
                        getView().dismissLoadingDialog();
                        if (!handled) {
                            if (ex instanceof ApiException) {
                                handleException((ApiException) ex);
                            } else {
                                getView().toastMessage(ex.getMessage());
                                // Unlike the other request methods, a non-API failure here also
                                // closes the page, since the screen cannot proceed without a
                                // readiness status.
                                getView().closeCurrPage();
                            }
                        }
                    }
                });
        addDisposable(mConsumeReadyStatusDisposable);
    }

    @Override
    public void sendMsgVerifyCode() {
        // Without a connection no request is made; the failure path dismisses any loading dialog
        // and toasts the connect-to-network message.
        if (!NetUtil.isConnected(mContext)) {
            onSendVerifyCodeFail(mContext.getString(R.string.qrpay_pls_connect_net));
            return;
        }
        removeDisposable(mSendCodeDisposable);
        getView().showLoadingDialog(null, mContext.getString(R.string.qrpay_loading));
        mSendCodeDisposable = QrCodePayApi.sendVerifyCode(UserManager.getInstance(mContext).getUserInfo().getUserId(), UserManager.getInstance(mContext).getUserInfo().getMobile(), "8")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        getView().dismissLoadingDialog();
                        getView().onSendVerifyCodeSucc();
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable ex, boolean handled) throws Exception {
                        super.handleError(ex, handled);
                        getView().dismissLoadingDialog();
                        if (!handled) {
                            if (ex instanceof ApiException) {
                                // API errors here only toast their message through
                                // onSendVerifyCodeFail instead of going through handleException,
                                // so a failed send never closes the page or opens a dialog.
                                onSendVerifyCodeFail(ex.getMessage());
                            } else {
                                getView().toastMessage(ex.getMessage());
                            }
                        }
                    }
                });
        addDisposable(mSendCodeDisposable);
    }

    @Override
    public void verifyConsumeStatus(BaseResponse<ConsumeReadyStatusEntity> response) {
        // Decides the next step from a readiness response: success opens the password board, error
        // codes "0700" and "0799" each call their own view method, and any other code clears the
        // status in the view by passing null, then toasts the server message.
        if (response.isSuccessfull()) {
            getView().showPasswordBoardDialog(mContext.getResources().getString(R.string.qrpay_reset_dialog_title), "");
        } else {
            if (response.getErrcode().equals("0700")) {
                getView().doCusumeReadyNoVerify();
            } else if (response.getErrcode().equals("0799")) {
                getView().doCusumeReadyNoBindBankcard();
            } else {
                getView().returnConsumeStatus(null);
                getView().toastMessage(response.getErrmsg());
            }
        }
    }

    @Override
    public void clearConsumeStatus() {
        SPUtil.put(mContext, "payment", "qrpass", "");
    }

    @Override
    public void getConsumeStatus() {
        String message = SPUtil.getString(mContext, "payment", "qrpass", null);
        Type resultEntity = new TypeToken<BaseResponse<ConsumeReadyStatusEntity>>() {
        }.getType();
        // With nothing stored, getString returns null and Gson returns null for null input, so
        // only a cached response that has a result is delivered early.
        BaseResponse<ConsumeReadyStatusEntity> response = new Gson().fromJson(message, resultEntity);
        if (response != null && response.getResult() != null) {
            getView().returnConsumeStatus(response);
        }
        // The server query always follows, so the view may get returnConsumeStatus twice: once
        // from the cache, then once from the fresh response.
        queryConsumeReady();
    }

    /**
     * Shared by the offline check and the send-code error path; dismissing first keeps a loading
     * dialog from staying open behind the toast.
     */
    private void onSendVerifyCodeFail(String message) {
        getView().dismissLoadingDialog();
        getView().toastMessage(message);
    }

    /**
     * 处理API 异常
     *
     * @param e
     */
    private void handleException(ApiException e) {
        // Codes are compared with the constant first, so a null code falls through to the final
        // branch, which toasts the message and closes the page.
        String code = e.getCode();
        if ("0700".equals(code)) { // 未实名认证
            getView().showAlertDialog(mContext.getResources().getString(R.string.router_realname_verify_dialog_title),
                    mContext.getResources().getString(R.string.router_realname_verify_dialog_content),
                    mContext.getResources().getStringArray(R.array.router_dialog_realname),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int pos) {
                            // Button position 0 only closes the page, while position 1 opens the
                            // real-name route and then closes the page, so the user never returns
                            // to this screen in an unverified state.
                            if (0 == pos) {
                                getView().closeCurrPage();
                            } else if (1 == pos) {
                                Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(context);
                                getView().closeCurrPage();
                            }
                        }
                    });
        } else if ("0796".equals(code)) { // 未开户
            getView().showAlertDialog(mContext.getResources().getString(R.string.qrpay_hint), e.getMessage(),
                    mContext.getResources().getStringArray(R.array.qrpay_open_account_dialog_button),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int pos) {
                            // Same button layout as the real-name dialog: 0 closes, 1 opens the
                            // account-opening route and then closes.
                            if (0 == pos) {
                                getView().closeCurrPage();
                            } else if (1 == pos) {
                                Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/open").navigation(context);
                                getView().closeCurrPage();
                            }
                        }
                    });
        } else if ("0238".equals(code)) {
            // Codes "0238" and "0239" both show the set-password dialog with the server's message
            // as its text.
            getView().showDialogToSetPayPassword(e.getMessage());
        } else if ("0239".equals(code)) {
            getView().showDialogToSetPayPassword(e.getMessage());
        } else if ("0105".equals(code)) {
            getView().toastMessage(e.getMessage());
            // The message dialog's input is cleared so the user can type the code again without
            // leaving the dialog.
            getView().clearMsgDialogContent();
        } else if ("0710".equals(code) || "0004".equals(code)) {
            getView().toastMessage(e.getMessage());
            // The password board reopens with the reset title, so the user can enter the password
            // again right away.
            getView().showPasswordBoardDialog(mContext.getResources().getString(R.string.qrpay_reset_dialog_title), "");
        } else {
            getView().toastMessage(e.getMessage());
            getView().closeCurrPage();
        }
    }

    /**
     * 监听模块化 接口返回数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleParamsEvent(ModuleParamsEvent event) {
        // Events for other pages and failed loads are ignored; ThreadMode.MAIN lets the view be
        // updated directly from this callback.
        if (event.success && event.pageUrl.equals("BWTPayManager")) {
            ModuleResult result = event.moduleResult;
            getView().setModuleListInfos(result.getModuleInfos());
        }
    }

    @Override
    public void startCountDown() {
        removeDisposable(mCountDownDisposable);
        // intervalRange emits 0 through 60, 61 values in all, the first without delay and then one
        // per second. For example, 0 shows "60s", 59 shows "1s" and 60 gives zero seconds left,
        // which re-enables the button.
        mCountDownDisposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Left seconds count down from 60 as the emitted index grows; the button
                        // stays disabled for every value but the last.
                        int curLeftSeconds = (int) (60 - aLong);
                        if (curLeftSeconds == 0) {
                            getView().enableSendCodeBtn();
                            getView().showSendCodeBtnTickText(mContext.getString(R.string.qrpay_verify_dialog_again));
                        } else {
                            getView().disableSendCodeBtn();
                            getView().showSendCodeBtnTickText(curLeftSeconds + "s");
                        }
                    }
                });
        addDisposable(mCountDownDisposable);
    }
}
