/*
 * Drives a phone-and-password login screen: it gates the submit button, routes to the code-based
 * login screens, sends the login request through one of two server APIs, and turns the reply into
 * a stored session. doLogin picks the API with LoginManager.isNewApi, and each success callback
 * ends in a handleResponse overload. That overload runs the login intercept, checks the token and
 * user, saves them, posts login events, then offers fingerprint enabling or closes the page.
 * EventBus registration spans attachView to detachView so that a fingerprint result event can
 * close the page after the dialog.
 */
package com.torderix.metro.usermanager.business.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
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
import com.torderix.metro.tools.FingerPrintSpHelper;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.uikit.dialog.BwtFingerPrintDialog;
import com.torderix.metro.usermanager.LoginConstants;
import com.torderix.metro.usermanager.LoginManager;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.api.bas.UserApi;
import com.torderix.metro.usermanager.business.intercept.LoginIntercept;
import com.torderix.metro.usermanager.business.login.PwdLoginContract;
import com.torderix.metro.usermanager.entity.LoginResultInfo;
import com.torderix.metro.usermanager.entity.bas.DeviceInfo;
import com.torderix.metro.usermanager.entity.bas.LoginEntity;
import com.torderix.metro.usermanager.utils.DeviceUtil;
import com.torderix.metro.usermanager.utils.UserHelper;
import com.torderix.router.Router;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the contract presenter it implements LoginPasswordHelper. That helper's
 * checkPasswordWrong gates doLogin, and showToast is overridden to route messages to the view's
 * toast.
 */
public class PwdLoginPresenter extends PwdLoginContract.Presenter implements LoginPasswordHelper {

    private Context mContext;
    /**
     * Holds the latest login request. doLogin passes the previous one to removeDisposable before
     * starting another, so repeated taps do not leave older requests registered.
     */
    private Disposable mDisposable;
    /**
     * Kept so detachView can dismiss it if it is still on screen when the view goes away.
     */
    private DefaultFingerPrintDialog mFingerPrintDialog;

    public PwdLoginPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void attachView(PwdLoginContract.View view) {
        // Runs first so getView() returns the attached view for the hint update below.
        super.attachView(view);
        //检查密码设置
        if (LoginManager.getInstance().isEnableHardPassword()) {
            getView().updatePasswordHint(mContext.getString(R.string.user_login_pwd_warning_hard));
        }
        // Lets onFingerPrintEnabledEvent receive events; it must stay paired with the unregister
        // in detachView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        // The dialog was built from mContext, so it is dismissed before the context reference is
        // dropped below.
        if (mFingerPrintDialog != null && mFingerPrintDialog.isShowing()) {
            mFingerPrintDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.detachView();
        this.mContext = null;
    }

    @Override
    public void onInputContentChanged(String str) {
        // Only length is checked here: "12345" disables the button and "123456" enables it. The
        // stricter password rule is applied later in doLogin through checkPasswordWrong.
        if (TextUtils.isEmpty(str) || str.length() < 6) {
            getView().updateSubmitButtonStatus(false);
        } else {
            getView().updateSubmitButtonStatus(true);
        }
    }

    /**
     * Opens the same code-login route as switchLoginType, with code_type "2" instead of "1" and
     * the typed mobile prefilled. Unlike switchLoginType, it leaves this page open.
     */
    @Override
    public void onForgotClick(String mobile) {
        //跳转到忘记密码界面
        Router.getInstance()
                .buildWithUrl("msx://m.torderix.com/login/logincode")
                .withString("phone", mobile)
                .withString("code_type", "2")
                .navigation();
    }

    @Override
    public void switchLoginType(String mobile) {
        //跳转到验证码登录界面
        Router.getInstance()
                .buildWithUrl("msx://m.torderix.com/login/logincode")
                .withString("phone", mobile)
                .withString("code_type", "1")
                .navigation();
        // Closing after navigating replaces the password page instead of stacking the code page on
        // top of it.
        getView().closeCurrPage();
    }

    /**
     * Checks run in order: empty fields, phone format, password rule, network. The first failing
     * check returns before any loading dialog or request is started.
     */
    @Override
    public void doLogin(final String mobile, String pwd) {
        //空检测
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd)) {
            getView().toastMessage(mContext.getString(R.string.user_login_enter_mobile_pwd));
            return;
        }
        //格式检测
        if (!CommonUtil.checkPhoneNumber(mobile)) {
            getView().toastMessage(mContext.getString(R.string.user_login_enter_right_mobile));
            return;
        }
        // Nothing is shown here when this returns true, so any message for a rejected password
        // comes from the helper itself.
        if (checkPasswordWrong(mContext, pwd)) {
            return;
        }

        //网络连接是否可用
        if (!NetUtil.isConnected(mContext)) {
            getView().toastMessage(mContext.getString(R.string.user_login_pls_connect_net));
            return;
        }
        //开始登录
        removeDisposable(mDisposable);
        // Each result and error callback below dismisses this dialog again.
        getView().showLoadingDialog(null, mContext.getString(R.string.user_login_loading));
        if (LoginManager.getInstance().isNewApi()) {
            //新版api
            String[] loc = DataHelper.getLocation(mContext);
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setBundleId(mContext.getPackageName());
            deviceInfo.setImei(Util.getIMEI(mContext));
            deviceInfo.setImsi(Util.getIMSI(mContext));
            deviceInfo.setLongitude(loc[0]);
            deviceInfo.setLatitude(loc[1]);
            deviceInfo.setAppName(mContext.getResources().getString(R.string.app_name));
            deviceInfo.setAppVersion(CommonUtil.getVersion(mContext));
            deviceInfo.setAppVersionCode(CommonUtil.getVersionCode(mContext) + "");
            deviceInfo.setMacAddress(Util.getMac(mContext));
            // Source type is "1" on Wi-Fi and "2" on any other connection.
            deviceInfo.setSourceType(NetUtil.isWifi(mContext) ? "1" : "2");

            mDisposable = UserApi.doLoginByPwd(mobile, pwd, deviceInfo)
                    .subscribe(new BaseApiResultConsumer<BaseResponse<LoginEntity>>() {

                        @Override
                        protected void handleResult(BaseResponse<LoginEntity> response) throws Exception {
                            super.handleResult(response);
                            getView().dismissLoadingDialog();
                            handleResponse(response.getResult(), mobile);
                        }
                    }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                        @Override
                        public void handleError(Throwable throwable, boolean isHandle) throws Exception {
                            super.handleError(throwable, isHandle);
                            getView().dismissLoadingDialog();
                            // When isHandle is true the base consumer has already dealt with the
                            // error. Otherwise API errors go to handleException and any other
                            // throwable is toasted with its message.
                            if (!isHandle) {
                                if (throwable instanceof ApiException) {
                                    handleException((ApiException) throwable);
                                } else {
                                    getView().toastMessage(throwable.getMessage());
                                }
                            }
                        }
                    });
        } else {
            //旧版api
            mDisposable = com.torderix.metro.usermanager.api.UserApi.doLoginByPwd(mobile, pwd, DeviceUtil.getDeviceInfo(mContext))
                    .subscribe(new BaseApiResultConsumer<BaseResponse<LoginResultInfo>>() {

                        @Override
                        protected void handleResult(BaseResponse<LoginResultInfo> response) throws Exception {
                            super.handleResult(response);
                            getView().dismissLoadingDialog();
                            handleResponse(mobile, response.getResult());
                        }
                    }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                        @Override
                        public void handleError(Throwable throwable, boolean isHandle) throws Exception {
                            super.handleError(throwable, isHandle);
                            getView().dismissLoadingDialog();
                            if (!isHandle) {
                                if (throwable instanceof ApiException) {
                                    handleException((ApiException) throwable);
                                } else {
                                    getView().toastMessage(throwable.getMessage());
                                }
                            }
                        }
                    });
        }
        // Registers the request with the base presenter alongside its other subscriptions.
        addDisposable(mDisposable);
    }

    //处理登录结果
    private void handleResponse(String mobile, LoginResultInfo resultInfo) {

        //登录拦截
        LoginIntercept.LoginInterceptEntity loginInterceptInfo = LoginIntercept.LoginInterceptEntity.convertEntity(resultInfo);
        // The intercept may consume the result before any token checks. convertEntity receives
        // resultInfo even when it is null.
        if (LoginIntercept.getInstance().onInterceptLogin(loginInterceptInfo, mContext)) {
            return;
        }

        String token = resultInfo != null ? resultInfo.getToken() : null;
        // A null resultInfo yields a null token, so the short-circuit stops before
        // resultInfo.getUser() is called.
        if (TextUtils.isEmpty(token) || resultInfo.getUser() == null) {
            getView().toastMessage(mContext.getString(R.string.user_login_fail));
            return;
        }

        // Because && short-circuits, the token is set only after the user info saves. If either
        // step fails, the login status is reset to an empty token and false, so no half-saved
        // session remains.
        if (UserHelper.saveUserInfo(mContext, resultInfo, true) &&
                UserManager.getInstance(mContext).setTokenAndLoginStatus(token, true)) {
            //登录成功
            String saveMobile = resultInfo.getUser().getMobile_phone();
            // This path stores the mobile number reported by the server, XOR-encrypted through
            // KeyUtil with a fixed key. The new-API path stores the number the user typed instead.
            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, KeyUtil.encryptByXor(saveMobile, "torderix"));
            EventBus.getDefault().post(new LoginSuccEvent());
            EventBus.getDefault().post(new CommBizEvent("BWTRefreshUnreadMsgCount", ""));
            CommBizManager.getInstance().refreshUserInfoAsync(mContext);
            // The agreement flag is written only after a successful save.
            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, true);
            // Decides whether the page closes now or waits for the fingerprint dialog's result
            // event.
            checkFingerPrintSetting(saveMobile);
        } else {
            UserManager.getInstance(mContext).setTokenAndLoginStatus("", false);
            getView().toastMessage(mContext.getString(R.string.userinfo_save_info_fail));
        }
    }

    //处理登录结果
    private void handleResponse(LoginEntity loginEntity, String mobile) {
        //登录拦截
        LoginIntercept.LoginInterceptEntity loginInterceptInfo = LoginIntercept.LoginInterceptEntity.convertEntity(loginEntity);
        if (LoginIntercept.getInstance().onInterceptLogin(loginInterceptInfo, mContext)) {
            return;
        }

        String token = loginEntity != null ? loginEntity.getToken() : null;
        if (TextUtils.isEmpty(token) || loginEntity.getUser() == null) {
            getView().toastMessage(mContext.getString(R.string.user_login_fail));
            return;
        }
        // The saved user's mobile is overwritten with the typed number, so the stored user and the
        // preference entry both hold what was entered.
        loginEntity.getUser().setMobilePhone(mobile);

        if (UserHelper.saveUserInfo(mContext, loginEntity, true) &&
                UserManager.getInstance(mContext).setTokenAndLoginStatus(token, true)) {
            //登录成功
            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, KeyUtil.encryptByXor(mobile, "torderix"));
            EventBus.getDefault().post(new LoginSuccEvent());
            EventBus.getDefault().post(new CommBizEvent("BWTRefreshUnreadMsgCount", ""));
            CommBizManager.getInstance().refreshUserInfoAsync(mContext);
            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, true);
            checkFingerPrintSetting(mobile);
        } else {
            UserManager.getInstance(mContext).setTokenAndLoginStatus("", false);
            getView().toastMessage(mContext.getString(R.string.userinfo_save_info_fail));
        }

    }

    //处理错误信息
    private void handleException(ApiException e) {
        e.printStackTrace();
        //根据错误码进行解析、显示等
        String errorCode = e.getCode();
        // Codes 0100 to 0103 are shown in an alert dialog and other codes as a toast. In both
        // cases the forgot-password button is revealed afterwards.
        if ("0100".equals(errorCode) || "0101".equals(errorCode) ||
                "0102".equals(errorCode) || "0103".equals(errorCode)) {
            getView().showAlertDialog(null, e.getMessage(), null, null);
        } else {
            getView().toastMessage(e.getMessage());
        }
        getView().showForgotButton(true);
    }

    //检查指纹设置
    private void checkFingerPrintSetting(String mobile) {
        // The enable dialog is offered only when the device supports fingerprints and this mobile
        // has not enabled it yet. Otherwise the page closes at once.
        if (BwtFingerPrintManager.getInstence(mContext).isFingerPrintAvailable() &&
                !FingerPrintSpHelper.isFingerPrintEnable(mContext, mobile)) {
            mFingerPrintDialog = new DefaultFingerPrintDialog
                    .Builder(mContext)
                    .setType(BwtFingerPrintDialog.DialogType.ENABLE)
                    .setMobile(mobile)
                    .create();
            mFingerPrintDialog.show();
        } else {
            //结束当前页面
            getView().closeCurrPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFingerPrintEnabledEvent(FingerPrintEnableResult result) {
        // Any FingerPrintEnableResult closes the page; the result's content is not inspected.
        getView().closeCurrPage();
    }

    @Override
    public void showToast(String msg) {
        // Forwards helper messages to the attached view's toast.
        getView().toastMessage(msg);
    }
}
