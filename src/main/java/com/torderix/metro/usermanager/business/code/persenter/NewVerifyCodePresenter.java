/*
 * Runs the SMS verification-code page for six flows chosen by a type string: registration, code
 * login, forgotten login password, forgotten payment password, changing the phone number, and
 * binding a phone to a third-party account. init maps that type to a server flag. The flag picks
 * the send and check requests and also keys a shared countdown that throttles resending.
 * onNextBtnClick routes by type to code checking, code login, phone change or third-party binding,
 * each an RxJava request whose subscription is replaced on repeat calls. Successful logins pass an
 * interceptor, save user info and token, post EventBus events, then close the page, open password
 * setup or offer fingerprint enrollment. attachView must come before any view call, and init must
 * come before sendVerifyCode or startCountDown because init fetches the countdown manager.
 */
package com.torderix.metro.usermanager.business.code.persenter;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.DataHelper;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.dialog.DefaultFingerPrintDialog;
import com.torderix.metro.basebiz.event.FingerPrintEnableResult;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.BwtFingerPrintManager;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.CountdownManager;
import com.torderix.metro.tools.FingerPrintSpHelper;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.uikit.dialog.BwtFingerPrintDialog;
import com.torderix.metro.usermanager.AuthLoginManager;
import com.torderix.metro.usermanager.LoginConstants;
import com.torderix.metro.usermanager.LoginManager;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.api.UserApi;
import com.torderix.metro.usermanager.business.code.NewVerifyCodeContract;
import com.torderix.metro.usermanager.business.exception.IHandleException;
import com.torderix.metro.usermanager.business.exception.LoginHandleException;
import com.torderix.metro.usermanager.business.intercept.LoginIntercept;
import com.torderix.metro.usermanager.entity.CheckCodeEntity;
import com.torderix.metro.usermanager.entity.LoginResultInfo;
import com.torderix.metro.usermanager.entity.bas.CheckPhoneThirdBindEntity;
import com.torderix.metro.usermanager.entity.bas.DeviceInfo;
import com.torderix.metro.usermanager.entity.bas.LoginEntity;
import com.torderix.metro.usermanager.entity.bas.SmsTokenEntity;
import com.torderix.metro.usermanager.entity.bas.ThirdBindAndLoginEntity;
import com.torderix.metro.usermanager.utils.DeviceUtil;
import com.torderix.metro.usermanager.utils.UserHelper;
import com.torderix.router.Router;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码界面
 */
public class NewVerifyCodePresenter extends NewVerifyCodeContract.Presenter implements CountdownManager.onTimerChangeListener {
    /**
     * Handles the errors that the login and bind paths pass on after BaseApiErrorConsumer reports
     * them as not handled; the old code-login path and the third-party bind check pass it only
     * ApiException instances.
     */
    IHandleException handleException;
    /**
     * Set in the constructor and cleared in detachView, so string lookups and navigation through
     * it only work between construction and detach.
     */
    private Context mContext;
    /**
     * Each of these six fields holds the latest request of one kind; the matching method calls
     * removeDisposable on it before subscribing again, so a double tap leaves only one live
     * request per kind.
     */
    private Disposable mCheckCodeDisposable;
    private Disposable mSendCodeDisposable;
    private Disposable mLoginDisposable;
    private Disposable mChangeMobileDisposable;
    private Disposable mThirdBindAndLoginDisposable;
    private Disposable mCheckPhoneThirdBindDisposable;
    private String mPhoneNo;
    private String mType; //  0注册 ， 1验证码登录， 2忘记密码， 3忘记支付密码， 4更换手机号， 5第三方绑定手机
    /**
     * Label shown on the resend control when a countdown finishes; when null or empty, onFinish
     * falls back to a string resource instead.
     */
    private String verifyAgain;
    /**
     * Server scene code derived from mType in init; it is sent with send and check requests and is
     * also the suffix of the countdown key, so each flow is throttled on its own, for example
     * "NewVerifyCodePresenter_3" for a forgotten login password.
     */
    private String mFlag = "0";
    /**
     * Set to true when a countdown starts or is found still running, and back to false when a send
     * fails or the countdown finishes.
     */
    private boolean mCodeCountDown = false;
    /**
     * Checkbox state recorded by checkCarbon; the same choice is mirrored into LoginManager as 2
     * for checked and 1 for unchecked.
     */
    private boolean carbonChecked;
    private CountdownManager mCountdownManager;
    /**
     * Prefix of the keys under which countdowns are stored in the CountdownManager instance;
     * adding mFlag gives one key per flow.
     */
    private static final String COUNT_KEY = "NewVerifyCodePresenter_";
    /**
     * Created by checkFingerPrintSetting after a code login; detachView dismisses it if it is
     * still showing.
     */
    private DefaultFingerPrintDialog mFingerPrintDialog;
    /**
     * openType and openId are stored by onNextBtnClick for type "5" so that the success callback
     * in checkCode can pass them on to thirdBindAndLogin.
     */
    private String openType;
    private String openId;
    private String mSmsToken;

    /**
     * Only stores the context and builds the login error handler; no view is attached yet, so
     * getView() cannot be used here.
     */
    public NewVerifyCodePresenter(Context context) {
        mContext = context;
        handleException = new LoginHandleException();
    }

    /**
     * showSoftKeyboard runs right after super.attachView because it needs the view. The EventBus
     * registration lets onFingerPrintEnabledEvent and onResetPwdSucc close the page. It is paired
     * with the unregister in detachView; attaching twice without detaching would make EventBus
     * reject the duplicate registration.
     */
    @Override
    public void attachView(NewVerifyCodeContract.View view) {
        super.attachView(view);
        //最好放在Activity#onCreateView之后，不然有些View还未加载
        getView().showSoftKeyboard();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        // Dismissing here keeps the fingerprint dialog from outliving the page that opened it.
        if (mFingerPrintDialog != null && mFingerPrintDialog.isShowing()) {
            mFingerPrintDialog.dismiss();
        }
        // The countdown for this flag keeps running, so a reopened page finds it and keeps the
        // resend throttle; its callbacks check getView().
        EventBus.getDefault().unregister(this);
        super.detachView();
        // Cleared only after super.detachView, so the teardown steps above can still use it.
        mContext = null;
    }

    /**
     * Must run before sendVerifyCode. It switches the layout first, then picks the scene flag. The
     * mapping is not the identity: type "2" (forgotten login password) sends flag "3", type "3"
     * (forgotten payment password) sends "2", type "5" sends "19", and any unknown type falls back
     * to "1" like registration.
     */
    @Override
    public void init(String type) {
        mType = type;
        getView().switchViewByType(mType);
        switch (mType) {
            case "0":
                // 注册
                mFlag = "1";
                break;
            case "1":
                //验证码登录
                mFlag = "0";
                break;
            case "2":
                //忘记密码
                mFlag = "3";
                break;
            case "3":
                //忘记支付密码
                mFlag = "2";
                break;
            case "4":
                //更换手机号
                mFlag = "4";
                break;
            case "5":
                //第三方绑定手机
                mFlag = "19";
                break;
            default:
                mFlag = "1";
                break;
        }
        // The countdown manager is only obtained here, so sendVerifyCode and startCountDown depend
        // on init having run.
        mCountdownManager = CountdownManager.getInstance();
    }

    /**
     * Set by the page before the first countdown finishes, so onFinish can show a custom resend
     * label.
     */
    public void setVerifyAgain(String verifyAgain) {
        this.verifyAgain = verifyAgain;
    }

    /**
     * If a countdown for this flow is still running, no request is sent and the page is restored
     * to its waiting state. Otherwise the previous send is dropped, a loading dialog is shown and
     * the scene-specific send request runs. On success the countdown starts; on failure the button
     * is enabled again.
     */
    @Override
    public void sendVerifyCode(final String mobile) {
        // Covers reopening the page while an earlier countdown is still running. The remaining
        // time is shown in whole seconds by integer division, so 42,500 ms remaining displays 42.
        if (!mCountdownManager.hasCountFinished(COUNT_KEY + mFlag)) {
            mCodeCountDown = true;
            // Rebinds the running countdown to this presenter so that onTick and onFinish update
            // the current page.
            mCountdownManager.setListener(COUNT_KEY + mFlag, this);
            //如果重新进入，并且还在等待中，则界面进行复原
            if (getView() != null) {
                getView().disableSendCodeBtn();
                getView().showResendCodeText(mContext.getString(R.string.user_resend_code_after_sec,
                        mCountdownManager.getMillisUntilFinished(COUNT_KEY + mFlag) / 1000));
            }
            return;
        }

        removeDisposable(mSendCodeDisposable);
        getView().showLoadingDialog(null, mContext.getString(R.string.user_login_getting_code));
        // A user id is only looked up for flags other than "0" (code login) and "1"
        // (registration), and only the old-API request sends it.
        String userId = null;
        if (!"0".equals(mFlag) && !"1".equals(mFlag)) {
            userId = UserManager.getInstance(mContext).getUserInfo().getUserId();
        }
        Observable<BaseResponse> apiFlowable = null;
        //新框架接口获取验证码
        if (LoginManager.getInstance().isNewApi() || "5".equals(mType)) {
            apiFlowable = com.torderix.metro.usermanager.api.bas.UserApi.sendVerifyCode(mobile, mFlag);
        } else {
            apiFlowable = UserApi.sendVerifyCode(userId, mobile, mFlag, "");
        }
        mSendCodeDisposable = apiFlowable.subscribe(
                new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse response) throws Exception {
                        super.handleResult(response);
                        getView().dismissLoadingDialog();
                        onSendCodeSuccess();
                    }
                },
                new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean handled) throws Exception {
                        // The send is treated as failed whatever the cause, so the flag is reset
                        // and the button enabled again; the raw message is shown only when the
                        // base consumer did not already report the error.
                        super.handleError(throwable, handled);
                        throwable.printStackTrace();
                        mCodeCountDown = false;
                        getView().dismissLoadingDialog();
                        getView().enableSendCodeBtn();
                        if (handled) {
                            return;
                        }
                        getView().toastMessage(throwable.getMessage());
                    }
                });
        addDisposable(mSendCodeDisposable);
    }

    /**
     * 下一步按钮操作
     *
     * @param mobile
     * @param code
     */
    @Override
    public void onNextBtnClick(String mobile, String code, String openType, String openId) {
        // Routes by flow. Registration checks the code first under the new API, then goes to
        // password setup; under the old API, code login itself registers the user.
        // Forgotten-password flows only check the code. Phone change submits directly. Third-party
        // binding either binds at once with the raw code or first checks the code to get an SMS
        // token.
        switch (mType) {
            case "0":
                if (LoginManager.getInstance().isNewApi()) {
                    checkCode(mobile, code);
                } else {
                    doQuickLogin(mobile, code);
                }
                break;
            case "1":
                doQuickLogin(mobile, code);
                break;
            case "2":
            case "3":
                checkCode(mobile, code); //验证验证码
                break;
            case "4":
                modifyMobile(mobile, code);
                break;
            case "5":   //第三方登录绑定手机
                // Stored before checkCode runs because its success callback reads these fields
                // rather than taking them as arguments.
                this.openId = openId;
                this.openType = openType;
                if (AuthLoginManager.isOpenGestMode()) {
                    thirdBindAndLogin(code, mobile, openType, openId);
                } else {
                    checkCode(mobile, code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 需要接收验证码电话帮助页
     */
    @Override
    public void onCannotReceiveCodeClick() {
        Router.getInstance().buildWithUrl("BWTH5SBDYZM").withString("title",
                mContext.getString(R.string.user_no_code_warning)).navigation(mContext);
    }

    /**
     * 使用密码登陆点击
     *
     * @param phone
     */
    @Override
    public void onLoginByPwdClick(String phone) {
        // Opens the password-login page with the phone prefilled, then closes this page so the two
        // login pages are not stacked.
        Router.getInstance().buildWithUrl("BWTLoginPasswordPage").withString("phone", phone).navigation();
        getView().closeCurrPage();
    }

    @Override
    public void onCarbonAgreementClick() {
        Router.getInstance().buildWithUrl("BWTH5CarbonXY")
                .withString("title", mContext.getString(R.string.user_carbon_agreement_title))
                .navigation(mContext);
    }

    /**
     * Despite the parameter name, the check is against the code length: if getMaxCodeLength()
     * returned 6, "12345" would disable Next and "123456" would enable it; null or empty text
     * disables it.
     */
    @Override
    public void checkNextBtnStatus(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() != LoginManager.getMaxCodeLength()) {
            getView().setNextBtnEnabled(false);
        } else {
            getView().setNextBtnEnabled(true);
        }
    }

    @Override
    public void checkCarbon(boolean isChecked) {
        this.carbonChecked = isChecked;
        // LoginManager takes an int rather than a boolean: 2 for checked, 1 for unchecked.
        LoginManager.getInstance().setOpenCarbon(isChecked ? 2 : 1);
    }

    /**
     * 倒计时显示
     *
     * @param millisUntilFinished
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // The countdown can outlive the page, so ticks after detach are ignored. Seconds are
        // truncated, so 59,999 ms shows as 59.
        if (getView() == null) {
            return;
        }
        getView().disableSendCodeBtn();
        getView().showResendCodeText(mContext.getString(R.string.user_resend_code_after_sec, millisUntilFinished / 1000));
    }

    /**
     * 倒计时结束
     */
    @Override
    public void onFinish() {
        // Ignored once the page is gone; otherwise the waiting flag is cleared and the resend
        // control is enabled with verifyAgain or a default label.
        if (getView() == null) {
            return;
        }
        mCodeCountDown = false;
        getView().enableSendCodeBtn();
        getView().showResendCodeText(TextUtils.isEmpty(verifyAgain) ? mContext.getString(R.string.authid_bank_verify_dialog_again) : verifyAgain);
    }


    /**
     * 验证码发送成功后， 倒计时复原
     */
    private void onSendCodeSuccess() {
        //倒计时
        mCodeCountDown = true;
        // Runs only after the send request succeeds, so a failed send never starts the throttle.
        // Focus and keyboard move to the code field before the countdown begins.
        getView().toastMessage(mContext.getString(R.string.user_login_code_has_sent));
        getView().disableSendCodeBtn();
        getView().focusCodeEditText();
        getView().showSoftKeyboard();
        startCountDown();
    }

    /**
     * Registers the listener before starting, so even the first tick reaches this presenter; the
     * key is the same prefix-plus-flag that sendVerifyCode checks.
     */
    public void startCountDown() {
        mCountdownManager.setListener(COUNT_KEY + mFlag, this).startCountdown(COUNT_KEY + mFlag);
        mCodeCountDown = true;
    }

    /**
     * 下一步按钮之校验验证码
     *
     * @param mobilePhone 手机号
     * @param code        验证码
     */
    private void checkCode(final String mobilePhone, final String code) {
        // Drops any earlier check, then validates the code on the server. On success it either
        // opens password setup or continues third-party binding; errors close the dialog and show
        // a message unless the base consumer already handled them.
        removeDisposable(mCheckCodeDisposable);
        getView().showLoadingDialog(null, mContext.getString(R.string.user_login_loading));

        // On the new API the server returns an SMS token. It is forwarded as the "code" extra to
        // password setup, with pwd_type 0 for registration, 1 for a forgotten login password and 2
        // for a forgotten payment password.
        if (LoginManager.getInstance().isNewApi() || mType.equals("5")) { //采用新接口验证验证码
            mCheckCodeDisposable = com.torderix.metro.usermanager.api.bas.UserApi.checkCode(mFlag, mobilePhone, code)
                    .subscribe(new BaseApiResultConsumer<BaseResponse<SmsTokenEntity>>() {
                        @Override
                        protected void handleResult(BaseResponse<SmsTokenEntity> response) throws Exception {
                            getView().dismissLoadingDialog();
                            switch (mType) {
                                case "0"://注册
                                    TraceManager.getInstance().onEvent("c_click_member_regist");
                                    Router.getInstance().buildWithUrl("msx://m.torderix.com/login/setpwd")
                                            .withString("phone", mobilePhone)
                                            .withString("code", response.getResult().getSmsToken())
                                            .withInt("pwd_type", 0)
                                            .navigation();
                                    break;
                                case "2": //忘记密码
                                    Router.getInstance().buildWithUrl("msx://m.torderix.com/login/setpwd")
                                            .withString("phone", mobilePhone)
                                            .withString("code", response.getResult().getSmsToken())
                                            .withInt("pwd_type", 1)
                                            .navigation();
                                    break;
                                case "3": //忘记支付密码
                                    Router.getInstance().buildWithUrl("msx://m.torderix.com/login/setpwd")
                                            .withString("phone", mobilePhone)
                                            .withString("code", response.getResult().getSmsToken())
                                            .withInt("pwd_type", 2)
                                            .navigation();
                                    break;

                                case "5":   //第三方绑定手机
                                    // In gest mode the raw code is passed on; otherwise the
                                    // server's SMS token replaces it as proof of the check.
                                    thirdBindAndLogin(AuthLoginManager.isOpenGestMode() ? code : response.getResult().getSmsToken(), mobilePhone, openType, openId);
                                    break;
                            }
                        }
                    }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                        @Override
                        protected void handleError(Throwable throwable, boolean handled) throws Exception {
                            getView().dismissLoadingDialog();
                            if (handled) {
                                return;
                            }
                            getView().toastMessage(throwable.getMessage());
                        }
                    });
        } else {
            //采用老接口验证验证码
            String userId = null;
            // Same user-id rule as in sendVerifyCode: flags "0" and "1" send none.
            if (!"0".equals(mFlag) && !"1".equals(mFlag)) {
                userId = UserManager.getInstance(mContext).getUserInfo().getUserId();
            }
            // The old API returns an auth id instead of a token. Password setup then gets the raw
            // code plus that id, or an empty id when the result is null. Only types "2" and "3"
            // navigate; any other type just closes the loading dialog.
            mCheckCodeDisposable = UserApi.checkCode(userId, mFlag, mobilePhone, code)
                    .subscribe(new BaseApiResultConsumer<BaseResponse<CheckCodeEntity>>() {
                        @Override
                        protected void handleResult(BaseResponse<CheckCodeEntity> response) throws Exception {
                            getView().dismissLoadingDialog();

                            if (TextUtils.equals("2", mType)) {
                                //忘记密码
                                Router.getInstance().buildWithUrl("msx://m.torderix.com/login/setpwd").withString("phone", mobilePhone)
                                        .withString("code", code)
                                        .withString("auth_id", response.getResult() == null ? "" : response.getResult().getAuthId())
                                        .withInt("pwd_type", 1)
                                        .navigation();
                            } else if (TextUtils.equals("3", mType)) {
                                //忘记支付密码
                                Router.getInstance().buildWithUrl("msx://m.torderix.com/login/setpwd").withString("phone", mobilePhone)
                                        .withString("code", code)
                                        .withString("auth_id", response.getResult() == null ? "" : response.getResult().getAuthId())
                                        .withInt("pwd_type", 2)
                                        .navigation();
                            }
                        }
                    }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                        @Override
                        protected void handleError(Throwable throwable, boolean handled) throws Exception {
                            getView().dismissLoadingDialog();
                            if (handled) {
                                return;
                            }
                            getView().toastMessage(throwable.getMessage());
                        }
                    });
        }

        addDisposable(mCheckCodeDisposable);
    }


    /**
     * 使用验证码登陆
     *
     * @param mobilePhone 手机号
     * @param code        验证码
     */
    private void doQuickLogin(final String mobilePhone, String code) {
        // Checks run in order: phone format, non-empty code, exact code length, then connectivity.
        // Each failure shows a toast and returns before any dialog or request, so the earlier
        // login request is only dropped once the input is valid.
        if (!CommonUtil.checkPhoneNumber(mobilePhone)) {
            getView().toastMessage(mContext.getString(R.string.user_login_enter_right_mobile));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            getView().toastMessage(mContext.getString(R.string.user_login_enter_code));
            return;
        }
        if (code.length() != LoginManager.getMaxCodeLength()) {
            getView().toastMessage(mContext.getString(R.string.user_login_enter_right_code));
            return;
        }
        if (!NetUtil.isConnected(mContext)) {
            getView().toastMessage(mContext.getString(R.string.user_login_pls_connect_net));
            return;
        }
        removeDisposable(mLoginDisposable);
        getView().showLoadingDialog(null, mContext.getString(R.string.user_login_loading));
        if (LoginManager.getInstance().isNewApi()) {//采用新框架接口验证码登录
            // Device details sent with the new-API login: the location array is read as longitude
            // at index 0 and latitude at index 1, and the source type is "1" on Wi-Fi and "2"
            // otherwise.
            DeviceInfo deviceInfo;
            String[] loc = DataHelper.getLocation(mContext);
            deviceInfo = new DeviceInfo();
            deviceInfo.setBundleId(mContext.getPackageName());
            deviceInfo.setImei(Util.getIMEI(mContext));
            deviceInfo.setImsi(Util.getIMSI(mContext));
            deviceInfo.setLongitude(loc[0]);
            deviceInfo.setLatitude(loc[1]);
            deviceInfo.setAppName(mContext.getResources().getString(R.string.app_name));
            deviceInfo.setAppVersion(CommonUtil.getVersion(mContext));
            deviceInfo.setAppVersionCode(CommonUtil.getVersionCode(mContext) + "");
            deviceInfo.setMacAddress(Util.getMac(mContext));
            deviceInfo.setSourceType(NetUtil.isWifi(mContext) ? "1" : "2");
            mLoginDisposable = com.torderix.metro.usermanager.api.bas.UserApi.doLoginByCode(mobilePhone, code, deviceInfo).subscribe(new BaseApiResultConsumer<BaseResponse<LoginEntity>>() {

                @Override
                protected void handleResult(BaseResponse<LoginEntity> entityBaseResponse) throws Exception {
                    super.handleResult(entityBaseResponse);
                    getView().dismissLoadingDialog();
                    // 登录逻辑
                    newHandleResponse(entityBaseResponse.getResult(), mobilePhone);
                }
            }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                @Override
                public void handleError(Throwable throwable, boolean handled) throws Exception {
                    super.handleError(throwable, handled);
                    getView().dismissLoadingDialog();
                    if (handled) {
                        return;
                    }
                    // On the new API every unhandled failure goes to the login error handler; the
                    // old-API branch below sends only ApiException there and shows the message of
                    // any other error.
                    handleException.handleException(mContext, getView(), throwable);
                }
            });
        } else {//采用老接口验证码登
            mLoginDisposable = UserApi.doLoginByCode(mobilePhone, code, DeviceUtil.getDeviceInfo(mContext)).subscribe(
                    new BaseApiResultConsumer<BaseResponse<LoginResultInfo>>() {
                        @Override
                        protected void handleResult(BaseResponse<LoginResultInfo> response) throws Exception {
                            super.handleResult(response);
                            getView().dismissLoadingDialog();
                            handleResponse(mobilePhone, response.getResult());
                        }
                    },
                    new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                        @Override
                        public void handleError(Throwable throwable, boolean handled) throws Exception {
                            super.handleError(throwable, handled);
                            getView().dismissLoadingDialog();
                            if (handled) {
                                return;
                            }
                            if (throwable instanceof ApiException) {
                                handleException.handleException(mContext, getView(), throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    });
        }

        addDisposable(mLoginDisposable);
    }

    /**
     * Login result from the old API. The interceptor goes first; if it takes over, nothing is
     * saved. A missing token or user counts as a failed login. Saving is two steps and the token
     * is saved only if user info was saved, thanks to the short-circuit &&.
     */
    private void handleResponse(String phoneNo, LoginResultInfo loginResultInfo) {
        //登录模块统一拦截器 处理各自特殊逻辑
        LoginIntercept.LoginInterceptEntity interceptEntity = LoginIntercept.LoginInterceptEntity.convertEntity(loginResultInfo);
        if (LoginIntercept.getInstance().onInterceptLogin(interceptEntity, mContext)) {
            return;
        }

        String token = loginResultInfo != null ? loginResultInfo.getToken() : null;
        if (TextUtils.isEmpty(token) || loginResultInfo.getUser() == null) {
            getView().toastMessage(mContext.getString(R.string.user_login_fail));
            return;
        }

        // 保存必要信息
        boolean userInfoSaved = UserHelper.saveUserInfo(mContext, loginResultInfo, true);
        // 保存token
        boolean tokenSaved = userInfoSaved && UserManager.getInstance(mContext).setTokenAndLoginStatus(token, true);
        if (userInfoSaved && tokenSaved) {
            String userMobile = loginResultInfo.getUser().getMobile_phone();
            // Stores the logged-in number, transformed by KeyUtil.encryptByXor with a fixed key,
            // under the login preferences file as the current mobile.
            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, KeyUtil.encryptByXor(userMobile, "torderix"));
            //发出登录成功事件，通知首页重新加载数据
            EventBus.getDefault().post(new LoginSuccEvent());
            /* 获取未读消息数量*/
            EventBus.getDefault().post(new CommBizEvent("BWTRefreshUnreadMsgCount", ""));
            //更新用户信息
            CommBizManager.getInstance().refreshUserInfoAsync(mContext);

            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, true);
            // After registration the password-setup page opens with pwd_type 0; because the type
            // is not "1", this page then closes below.
            if (TextUtils.equals("0", mType)) {
                //注册成功，需要设置密码
                Router.getInstance().buildWithUrl("msx://m.torderix.com/login/setpwd").withString("phone", userMobile)
                        .withInt("pwd_type", 0)
                        .navigation();
            }

            // Only code login offers fingerprint enrollment; every other type closes the page now.
            if (TextUtils.equals("1", mType)) {
                //检查指纹设置
                checkFingerPrintSetting(userMobile);
            } else {
                getView().closeCurrPage();
            }
        } else {
            // Clears the token and login status so that a partly completed save does not leave the
            // app looking logged in.
            UserManager.getInstance(mContext).setTokenAndLoginStatus("", false);
            getView().toastMessage(mContext.getString(R.string.userinfo_save_info_fail));
        }
    }

    /**
     * Same steps as the old-API handler, except that the typed phone number is written into the
     * user object before saving and stored as the current mobile, instead of the number from the
     * server.
     */
    private void newHandleResponse(LoginEntity loginResultInfo, String phoneNo) {
        //登录模块统一拦截器 处理各自特殊逻辑
        LoginIntercept.LoginInterceptEntity interceptEntity = LoginIntercept.LoginInterceptEntity.convertEntity(loginResultInfo);
        if (LoginIntercept.getInstance().onInterceptLogin(interceptEntity, mContext)) {
            return;
        }

        String token = loginResultInfo != null ? loginResultInfo.getToken() : null;
        if (TextUtils.isEmpty(token) || loginResultInfo.getUser() == null) {
            getView().toastMessage(mContext.getString(R.string.user_login_fail));
            return;
        }
        loginResultInfo.getUser().setMobilePhone(phoneNo);
        // 保存必要信息
        boolean userInfoSaved = UserHelper.saveUserInfo(mContext, loginResultInfo, true);
        // 保存token
        boolean tokenSaved = userInfoSaved && UserManager.getInstance(mContext).setTokenAndLoginStatus(token, true);
        if (userInfoSaved && tokenSaved) {
            String userMobile = phoneNo;
            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, KeyUtil.encryptByXor(userMobile, "torderix"));
            //发出登录成功事件，通知首页重新加载数据
            EventBus.getDefault().post(new LoginSuccEvent());
            /* 获取未读消息数量*/
            EventBus.getDefault().post(new CommBizEvent("BWTRefreshUnreadMsgCount", ""));
            //更新用户信息
            CommBizManager.getInstance().refreshUserInfoAsync(mContext);

            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, true);
            if (TextUtils.equals("0", mType)) {
                //注册成功，需要设置密码
                Router.getInstance().buildWithUrl("msx://m.torderix.com/login/setpwd").withString("phone", userMobile)
                        .withInt("pwd_type", 0)
                        .navigation();
            }

            if (TextUtils.equals("1", mType)) {
                //检查指纹设置
                checkFingerPrintSetting(userMobile);
            } else {
                getView().closeCurrPage();
            }
        } else {
            UserManager.getInstance(mContext).setTokenAndLoginStatus("", false);
            getView().toastMessage(mContext.getString(R.string.userinfo_save_info_fail));
        }
    }

    /**
     * 是否需要开启指纹
     */
    private void checkFingerPrintSetting(String userMobile) {
        // Offers enrollment only when fingerprint hardware is available and not yet enabled for
        // this number. The page then stays open until onFingerPrintEnabledEvent closes it;
        // otherwise it closes at once.
        if (BwtFingerPrintManager.getInstence(mContext).isFingerPrintAvailable() && !FingerPrintSpHelper.isFingerPrintEnable(mContext, userMobile)) {
            mFingerPrintDialog = new DefaultFingerPrintDialog
                    .Builder(mContext)
                    .setType(BwtFingerPrintDialog.DialogType.ENABLE)
                    .setMobile(userMobile)
                    .create();
            mFingerPrintDialog.show();
        } else {
            getView().closeCurrPage();
        }
    }

    /**
     * Validation matches doQuickLogin. The parameter map is only used by the old-API request,
     * while the new API takes phone and code directly.
     */
    private void modifyMobile(final String phone, String code) {
        if (!CommonUtil.checkPhoneNumber(phone)) {
            getView().toastMessage(mContext.getString(R.string.user_login_enter_right_mobile));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            getView().toastMessage(mContext.getString(R.string.user_login_enter_code));
            return;
        }
        if (code.length() != LoginManager.getMaxCodeLength()) {
            getView().toastMessage(mContext.getString(R.string.user_login_enter_right_code));
            return;
        }

        if (!NetUtil.isConnected(mContext)) {
            getView().toastMessage(mContext.getString(R.string.user_login_pls_connect_net));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("mobile_phone", phone);
        param.put("code", code);
        removeDisposable(mChangeMobileDisposable);
        Observable<BaseResponse> observable;
        if (LoginManager.getInstance().isNewApi()) {
            observable = com.torderix.metro.usermanager.api.bas.UserApi.modifyUserPhone(phone, code);
        } else {
            observable = UserApi.modifyUserInfo(param);
        }

        getView().showLoadingDialog(null, "数据提交中...", false);
        mChangeMobileDisposable = observable.subscribe(
                new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse response) throws Exception {
                        super.handleResult(response);
                        //更新旧手机号
                        UserManager.getInstance(mContext).updateMobile(phone);
                        SPUtil.put(mContext, "login_sp", "login_sp_curr_mobile_key", KeyUtil.encryptByXor(phone, "torderix"));
                        //更新用户信息
                        CommBizManager.getInstance().refreshUserInfoAsync(mContext);
                        getView().dismissLoadingDialog();
                        getView().toastMessage("修改成功");
                        getView().closeCurrPage();
                    }
                },
                new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean handled) throws Exception {
                        super.handleError(throwable, handled);
                        getView().dismissLoadingDialog();

                        if (handled) {
                            return;
                        }
                        getView().toastMessage(throwable.getMessage());
                    }
                });

        addDisposable(mChangeMobileDisposable);
    }


    /**
     * Requires a network and builds the same device details as the new-API code login. The
     * gest-mode switch then picks which bind endpoint receives them. The smsToken argument is the
     * raw code or a server token, depending on the caller.
     */
    private void thirdBindAndLogin(String smsToken, final String mobilePhone, String accountType, String openId) {
        removeDisposable(mThirdBindAndLoginDisposable);
        if (!NetUtil.isConnected(mContext)) {
            getView().toastMessage(mContext.getString(R.string.user_login_pls_connect_net));
            return;
        }
        DeviceInfo deviceInfo = null;
        //第三方登录
        String[] loc = DataHelper.getLocation(mContext);
        deviceInfo = new DeviceInfo();
        deviceInfo.setBundleId(mContext.getPackageName());
        deviceInfo.setImei(Util.getIMEI(mContext));
        deviceInfo.setImsi(Util.getIMSI(mContext));
        deviceInfo.setLongitude(loc[0]);
        deviceInfo.setLatitude(loc[1]);
        deviceInfo.setAppName(mContext.getResources().getString(R.string.app_name));
        deviceInfo.setAppVersion(CommonUtil.getVersion(mContext));
        deviceInfo.setAppVersionCode(CommonUtil.getVersionCode(mContext) + "");
        deviceInfo.setMacAddress(Util.getMac(mContext));
        deviceInfo.setSourceType(NetUtil.isWifi(mContext) ? "1" : "2");

        getView().showLoadingDialog(null, mContext.getString(R.string.user_login_loading), false);
        if (AuthLoginManager.isOpenGestMode()) {
            thirdBindAndLoginToNewService(smsToken, mobilePhone, accountType, openId, deviceInfo);
        } else {
            thirdBindAndLoginToService(smsToken, mobilePhone, accountType, openId, deviceInfo);
        }
    }

    /**
     * 第三方绑定并登录（新接口）
     *
     * @param mobilePhone
     * @param accountType
     * @param openId
     * @param deviceInfo
     */
    private void thirdBindAndLoginToNewService(String smsToken, final String mobilePhone, String accountType, String openId, DeviceInfo deviceInfo) {
        // Binding through thirdBindPhone. Unhandled errors only show a toast; they do not go to
        // the login error handler.
        removeDisposable(mThirdBindAndLoginDisposable);
        mThirdBindAndLoginDisposable = com.torderix.metro.usermanager.api.bas.UserApi
                .thirdBindPhone(smsToken, mobilePhone, accountType, openId, deviceInfo)
                .subscribe(
                        new BaseApiResultConsumer<BaseResponse<ThirdBindAndLoginEntity>>() {
                            @Override
                            protected void handleResult(BaseResponse<ThirdBindAndLoginEntity> response) throws Exception {
                                super.handleResult(response);
                                getView().dismissLoadingDialog();
                                // 登录逻辑
                                handleResponse(response.getResult());
                            }
                        },
                        new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                            @Override
                            protected void handleError(Throwable throwable, boolean handled) throws Exception {
                                super.handleError(throwable, handled);
                                getView().dismissLoadingDialog();
                                if (handled) {
                                    return;
                                }
                                getView().toastMessage(throwable.getMessage());
                            }
                        });
        addDisposable(mThirdBindAndLoginDisposable);
    }

    /**
     * 第三方绑定并登录（老接口）
     *
     * @param mobilePhone
     * @param accountType
     * @param openId
     * @param deviceInfo
     */
    private void thirdBindAndLoginToService(String smsToken, final String mobilePhone, String accountType, String openId, DeviceInfo deviceInfo) {
        // Binding through thirdBindAndLogin. Unhandled errors go to the login error handler,
        // unlike the gest-mode variant.
        removeDisposable(mThirdBindAndLoginDisposable);
        mThirdBindAndLoginDisposable = com.torderix.metro.usermanager.api.bas.UserApi
                .thirdBindAndLogin(smsToken, mobilePhone, accountType, openId, deviceInfo)
                .subscribe(
                        new BaseApiResultConsumer<BaseResponse<ThirdBindAndLoginEntity>>() {
                            @Override
                            protected void handleResult(BaseResponse<ThirdBindAndLoginEntity> response) throws Exception {
                                super.handleResult(response);
                                getView().dismissLoadingDialog();
                                // 登录逻辑
                                handleResponse(response.getResult());
                            }
                        },
                        new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                            @Override
                            protected void handleError(Throwable throwable, boolean handled) throws Exception {
                                super.handleError(throwable, handled);
                                getView().dismissLoadingDialog();
                                if (handled) {
                                    return;
                                }
                                handleException.handleException(mContext, getView(), throwable);
                            }
                        });
        addDisposable(mThirdBindAndLoginDisposable);
    }

    /**
     * 处理登录成功信息
     *
     * @param loginResultInfo
     */
    private void handleResponse(ThirdBindAndLoginEntity loginResultInfo) {
        //登录模块统一拦截器 处理各自特殊逻辑
        LoginIntercept.LoginInterceptEntity interceptEntity = LoginIntercept.LoginInterceptEntity.convertEntity(loginResultInfo);
        // Same interceptor, token check and two-step save as the code-login handlers. The number
        // comes from the top-level field when non-empty, else from the user object: with top-level
        // "" and user "13800000000" the user's number is written back and stored.
        if (LoginIntercept.getInstance().onInterceptLogin(interceptEntity, mContext)) {
            return;
        }

        String token = loginResultInfo != null ? loginResultInfo.getToken() : null;
        if (TextUtils.isEmpty(token) || loginResultInfo.getUser() == null) {
            getView().toastMessage(mContext.getString(R.string.user_login_fail));
            return;
        }
        String mobile;
        if (TextUtils.isEmpty(loginResultInfo.getMobilePhone())) {
            mobile = loginResultInfo.getUser().getMobilePhone();
        } else {
            mobile = loginResultInfo.getMobilePhone();
        }
        loginResultInfo.setMobilePhone(mobile);
        // 保存必要信息
        boolean userInfoSaved = UserHelper.saveUserInfo(mContext, loginResultInfo, true);
        // 保存token
        boolean tokenSaved = userInfoSaved && UserManager.getInstance(mContext).setTokenAndLoginStatus(token, true);
        if (userInfoSaved && tokenSaved) {
            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, KeyUtil.encryptByXor(mobile, "torderix"));
            //发出登录成功事件，通知首页重新加载数据
            EventBus.getDefault().post(new LoginSuccEvent());
            /* 获取未读消息数量*/
            EventBus.getDefault().post(new CommBizEvent("BWTRefreshUnreadMsgCount", ""));
            //更新用户信息
            CommBizManager.getInstance().refreshUserInfoAsync(mContext);

            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, true);
            if (TextUtils.equals("0", mType)) {
                //注册成功，需要设置密码
                Router.getInstance().buildWithUrl("msx://m.torderix.com/login/setpwd").withString("phone", mobile)
                        .withInt("pwd_type", 0)
                        .navigation();
            }

            // Third-party binding reports completion to the view instead of closing, code login
            // goes on to fingerprint setup, and all other types close.
            if (TextUtils.equals("1", mType)) {
                //检查指纹设置
                checkFingerPrintSetting(mobile);
            } else if (TextUtils.equals("5", mType)) {
                getView().onComplete();
            } else {
                getView().closeCurrPage();
            }
        } else {
            UserManager.getInstance(mContext).setTokenAndLoginStatus("", false);
            getView().toastMessage(mContext.getString(R.string.userinfo_save_info_fail));
        }
    }

    /**
     * 指纹打开事件
     *
     * @param result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFingerPrintEnabledEvent(FingerPrintEnableResult result) {
        // Closes the page on any fingerprint-enable result; it is delivered on the main thread
        // because of ThreadMode.MAIN.
        getView().closeCurrPage();
    }

    /**
     * This presenter receives every CommBizEvent, including the unread-count event it posts itself
     * after login; only the "BwtResetPwdSuccess" key closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPwdSucc(CommBizEvent commBizEvent) {
        if (TextUtils.equals("BwtResetPwdSuccess", commBizEvent.key)) {
            getView().closeCurrPage();
        }
    }

    /**
     * Asks the server whether the number is already bound to a third-party account. If it is, an
     * alert is shown and no code is sent. If not, sendVerifyCode runs, so the countdown throttle
     * still applies. A null result shows the unknown-error toast.
     */
    public void checkPhoneThirdBind(String mobilePhone, String token, String accountType) {
        removeDisposable(mCheckPhoneThirdBindDisposable);
        if (!CommonUtil.checkPhoneNumber(mobilePhone)) {
            getView().toastMessage(mContext.getString(R.string.user_login_enter_right_mobile));
            return;
        }
        getView().showLoadingDialog(mContext.getString(R.string.user_login_loading), null);
        mCheckPhoneThirdBindDisposable = com.torderix.metro.usermanager.api.bas.UserApi
                .checkPhoneThirdBind(mobilePhone, token)
                .subscribe(
                        new BaseApiResultConsumer<BaseResponse<CheckPhoneThirdBindEntity>>() {
                            @Override
                            protected void handleResult(BaseResponse<CheckPhoneThirdBindEntity> response) throws Exception {
                                super.handleResult(response);
                                getView().dismissLoadingDialog();
                                if (response != null && response.getResult() != null) {
                                    if (response.getResult().getIsBind()) {
                                        getView().showAlertDialog(mContext.getString(R.string.bwt_hint),
                                                mContext.getString(R.string.login_authlogin_phonebind),
                                                new CharSequence[]{mContext.getString(R.string.bwt_confirm)}, null);

                                    } else {
                                        sendVerifyCode(mobilePhone);
                                    }
                                } else {
                                    getView().toastMessage(mContext.getString(R.string.base_unknown_error));
                                }
                            }
                        },
                        new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                            @Override
                            protected void handleError(Throwable throwable, boolean handled) throws Exception {
                                super.handleError(throwable, handled);
                                getView().dismissLoadingDialog();
                                if (handled) {
                                    return;
                                }
                                if (throwable instanceof ApiException) {
                                    // ApiException failures go to the login error handler; any
                                    // other error shows its own message.
                                    handleException.handleException(mContext, getView(), (ApiException) throwable);
                                } else {
                                    getView().toastMessage(throwable.getMessage());
                                }
                            }
                        });
        addDisposable(mCheckPhoneThirdBindDisposable);
    }
}
