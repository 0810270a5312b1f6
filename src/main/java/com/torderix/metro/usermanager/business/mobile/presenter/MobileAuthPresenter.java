/*
 * Drives a one-tap phone-number login through the number-authentication SDK. sdkInit builds two
 * listeners: an environment check whose success calls oneKeyLogin, and a token listener that
 * passes the SDK token to getResultWithToken. That method exchanges the token with
 * UserApi.oneKeyLogin, sending collected device info. A successful response goes through the login
 * interceptor, is persisted, is broadcast as LoginSuccEvent and may open a fingerprint-enable
 * dialog. Failures can fall back to MobileActivity in priority mode. EventBus handlers, registered
 * in attachView and removed in detachView, close the host page unless the fingerprint dialog has
 * been shown.
 */
package com.torderix.metro.usermanager.business.mobile.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.DataHelper;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.dialog.DefaultFingerPrintDialog;
import com.torderix.metro.basebiz.event.FingerPrintEnableResult;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.BwtFingerPrintManager;
import com.torderix.metro.tools.BwtToast;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.FingerPrintSpHelper;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.dialog.BwtFingerPrintDialog;
import com.torderix.metro.usermanager.AuthLoginManager;
import com.torderix.metro.usermanager.LoginConstants;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.api.bas.UserApi;
import com.torderix.metro.usermanager.business.exception.IHandleException;
import com.torderix.metro.usermanager.business.exception.LoginHandleException;
import com.torderix.metro.usermanager.business.intercept.LoginIntercept;
import com.torderix.metro.usermanager.business.mobile.MobileAuthContract;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;
import com.torderix.metro.usermanager.entity.AuthLoginResult;
import com.torderix.metro.usermanager.entity.bas.DeviceInfo;
import com.torderix.metro.usermanager.entity.bas.ThirdBindAndLoginEntity;
import com.torderix.metro.usermanager.entity.bas.ThirdLoginEntity;
import com.torderix.metro.usermanager.utils.UserHelper;
import com.torderix.router.Router;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.nirvana.tools.core.ComponentSdkCore;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileAuthPresenter<T extends MobileAuthContract.View> extends AbstractPresenter<T> implements MobileAuthContract.Presenter<T> {
    /**
     * Shared SDK helper. sdkInit creates it with the check listener, and oneKeyLogin reassigns it
     * with the token listener. Every later callback uses it to quit the authorization page or
     * clear its listener.
     */
    PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * Receives the result of checkEnvAvailable. Success moves on to oneKeyLogin and failure goes
     * to onFail.
     */
    TokenResultListener mCheckListener;
    /**
     * Receives the result of getLoginToken. Only this listener hands a token on to the server
     * exchange.
     */
    TokenResultListener mTokenResultListener;
    /**
     * Flow selector. "0" sends handleResponse(Boolean, String) into the login branch and any other
     * value into registration. "1" makes handleResponse(ThirdBindAndLoginEntity) check for
     * fingerprint setup instead of closing at once.
     */
    String mType = "0";

    DefaultFingerPrintDialog mFingerPrintDialog;
    /**
     * Set to true when the fingerprint dialog is shown and never set back to false in this class.
     * While true, onLoginSuccEvent, onUserInfoChange and handleResponse(ThirdLoginEntity) leave
     * the page open, so onFingerPrintEnabledEvent is what closes it.
     */
    boolean mFingerPrintDialogShowing = false;
    IHandleException handleException;

    /**
     * Kept so that a repeated token exchange removes the earlier in-flight request before
     * subscribing a new one.
     */
    Disposable mOneKeyLoginDisposable;

    Activity mActivity;
    /**
     * When true, the switch-login text on the priority layout is made invisible. initListener may
     * force it to true from AuthLoginManager flags, and that change persists for this presenter.
     */
    boolean mHideCheckBtn;

    /**
     * Delegates with hideCheckBtn set to false, so the switch text stays visible unless
     * initListener's flags hide it.
     */
    public MobileAuthPresenter(Activity activity, String type) {
        this(activity, type, false);
    }

    public MobileAuthPresenter(Activity activity, String type, boolean hideCheckBtn) {
        mActivity = activity;
        this.mType = type;
        this.mHideCheckBtn = hideCheckBtn;

        handleException = new LoginHandleException();
    }

    @Override
    public void attachView(T mvpView) {
        super.attachView(mvpView);
        // EventBus throws if the same subscriber registers twice. attachView therefore needs a
        // matching detachView before it can be called again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initAndStartMobileLogin() {
        // Starts the chain sdkInit, checkEnvAvailable, mCheckListener, oneKeyLogin,
        // mTokenResultListener, getResultWithToken.
        sdkInit();
    }

    /**
     * Both listeners are built before getInstance, so the check listener is ready for the
     * environment result. The steps run in this order: UI configuration, logging switch,
     * user-controlled page cancel, SDK secret, and finally the environment check.
     */
    public void sdkInit() {
        //一个设备检查是否具备一键登录能力的监听器

        mCheckListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                //检测到设备有一键登录能力
                oneKeyLogin();
                // The token request is already started by this point. A result string that fails
                // to parse is only printed and does not interrupt the login.
                try {
                    Logger.debugLog("checkEnvAvailable：" + s);
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600024".equals(tokenRet.getCode())) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                //检测到设备不具备一键登录能力
                onFail(s);
            }
        };

        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // A "600001" result is only logged, with its message about the authorization
                    // page being shown. No state changes.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    // On "600000" the token goes to the server exchange. The helper's listener is
                    // then cleared so this presenter receives no further SDK callbacks.
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功：" + s);
                        getResultWithToken(tokenRet.getToken());
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or starting the exchange quits the authorization
                    // page. Nothing is shown to the user here.
                    e.printStackTrace();
                    mPhoneNumberAuthHelper.quitLoginPage();
                }

            }

            @Override
            public void onTokenFailed(String s) {
                onFail(s);
            }
        };

        // The same getInstance call is repeated in oneKeyLogin with the token listener, and that
        // result replaces this field.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mActivity, mCheckListener);
        initMobileLoginUI();
        //设置日志开关
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.userControlAuthPageCancel();
        mPhoneNumberAuthHelper.setAuthSDKInfo(AuthLoginManager.getAuthSecret());
        //检查环境
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
    }

    /**
     * Shared failure path for both listeners. toastMsg and code start empty and are filled from
     * the parsed result. If parsing throws, both stay empty and the toast shows an empty string.
     * "600011" swaps the SDK message for a throttling hint.
     */
    private void onFail(String pS) {
        String toastMsg = "";
        String code = "";
        if (getView() != null)
            getView().dismissLoadingDialog();

        Logger.debugLog("获取token失败：" + pS);

        // Detaches whichever listener the helper currently holds, so nothing else is delivered
        // after a failure.
        mPhoneNumberAuthHelper.setAuthListener(null);
        try {
            TokenRet tokenRet = TokenRet.fromJson(pS);
            toastMsg = tokenRet.getMsg();
            code = tokenRet.getCode();
            // For "700000" the return inside try still runs the finally block first. That code
            // therefore also toasts and calls closeCurrPage a second time, but it skips the
            // fallback below.
            if ("700000".equals(code)) {
                mPhoneNumberAuthHelper.quitLoginPage();
                if (getView() != null) {
                    getView().dismissLoadingDialog();
                    getView().closeCurrPage();
                }
                return;
            } else if ("600011".equals(code)) {
                toastMsg = "操作过于频繁，请稍候重试";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs for every code and for parse failures, so each failure both toasts and closes
            // the host page.
            BwtToast.showShort(toastMsg);
            if (getView() != null)
                getView().closeCurrPage();
        }
        // In priority mode every failure except "700000" opens the manual phone login screen. This
        // includes an unparseable result, where code stays empty.
        if (AuthLoginManager.isPriorityAuthMobile() && !"700000".equals(code)) {
            Intent intent = new Intent(mActivity, MobileActivity.class);
            mActivity.startActivity(intent);
            getView().closeCurrPage();
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }

    /**
     * Reads the two agreement URLs from the router and stores them in AuthLoginManager. It clears
     * previously registered layouts so a repeated call does not stack them. It then registers one
     * of two custom layouts and builds the page style.
     */
    public void initMobileLoginUI() {
        String yhxy = (String) Router.getInstance().buildWithName("BWTH5YHXY").getBundleMaps().get("url");
        String ysxy = (String) Router.getInstance().buildWithName("BWTH5Privacy").getBundleMaps().get("url");
        AuthLoginManager.setYhxyH5(yhxy);
        AuthLoginManager.setYsxyH5(ysxy);
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        int screenOrientation;
        // Only API level 26 gets SCREEN_ORIENTATION_BEHIND; every other level gets sensor
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//8.0
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        // The priority layout has its controls wired by initListener. The plain layout only wires
        // its back button.
        if (AuthLoginManager.isPriorityAuthMobile()) {
            mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                    new AuthRegisterXmlConfig.Builder()
                            .setLayout(R.layout.user_activity_mobile_priority_auth_login, new AbstractPnsViewDelegate() {
                                @Override
                                public void onViewCreated(View view) {
                                    initListener(view);
                                    // 1000ms后为协议勾选框设置监听
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // initCheckBoxListener finds the checkbox through the
                                            // reflectively found current activity. If no activity
                                            // is found, or the lookup throws, the checkbox just
                                            // gets no listener.
                                            initCheckBoxListener();
                                        }
                                    }, 1000);

                                }
                            }).build());
        } else {
            mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                    new AuthRegisterXmlConfig.Builder()
                            .setLayout(R.layout.user_activity_mobile_auth_login, new AbstractPnsViewDelegate() {
                                @Override
                                public void onViewCreated(final View view) {
                                    // This back button quits the SDK page and dismisses loading
                                    // but does not call closeCurrPage. The priority layout's back
                                    // handler in initListener does call it.
                                    findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (getView() != null)
                                                getView().dismissLoadingDialog();
                                            mPhoneNumberAuthHelper.quitLoginPage();
                                        }
                                    });
                                }
                            }).build());
        }
        //设置协议勾选事件监听
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                // For "700002" the JSON payload carries isChecked, and an unchecked box produces a
                // hint to accept the terms. Malformed JSON is printed and otherwise ignored.
                if ("700002".equals(code)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        boolean isChecked = jsonObject.getBoolean("isChecked");
                        if (!isChecked) {
                            ToastUtil.showMessage(context, "请同意服务条款");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("700011".equals(code)) {
                    mPhoneNumberAuthHelper.quitLoginPage();
                    if (getView() != null) {
                        getView().dismissLoadingDialog();
                        getView().closeCurrPage();
                    }
                }
            }
        });
        // Vertical offset of the privacy row. It is 380 by default and 420 when the centered
        // change-number button is shown; for example, isCenterChangeNumber() true gives
        // setPrivacyOffsetY(420).
        int y = 380;
        if (AuthLoginManager.isCenterChangeNumber()) {
            y = 420;
        }
        // The protocol page action is the app's package name plus a fixed suffix, so it differs
        // for each application id.
        String actionName = ComponentSdkCore.getApplicationContext().getPackageName() + ".com.bwnton.android.alipay.protocolWeb";
        // Base style shared by both layouts. setPrivacyState(false) starts the agreement box
        // unchecked, so the user has to tick it.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", AuthLoginManager.getYhxyH5())
                .setAppPrivacyTwo("《隐私协议》", AuthLoginManager.getYsxyH5())
                .setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#54A8FF"))
                .setCheckedImgPath("login_privacy_checked_image")
                .setUncheckedImgPath("login_privacy_unchecked_image")
                .setNavHidden(true)
                .setPrivacyOffsetY(y)
                .setLogoHidden(false)
                .setSloganHidden(false)
                .setSwitchAccHidden(true)
                .setProtocolAction(actionName)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setLightColor(true)
                .setStatusBarColor(0)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                .setWebNavTextSize(20)
                .setNumberSize(20)
                .setNumberColor(Color.BLACK)
                .setAuthPageActIn("login_auth_in_activity", "login_auth_out_activity")
                .setAuthPageActOut("login_auth_in_activity", "login_auth_out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoImgPath("ic_launcher")
                .setLogoWidth(67)
                .setLogoHeight(67)
                .setLogoScaleType(ImageView.ScaleType.FIT_XY)
                .setLogBtnBackgroundPath("bwt_btn_common")
                .setLogBtnToastHidden(true)
                .setScreenOrientation(screenOrientation);
        // These calls override values set in the chain above. For example, number color ends up
        // white in background mode and black otherwise.
        if (AuthLoginManager.isShowBG()) {
            builder.setSloganTextColor(0xFFFFFFFF);
            builder.setNumberColor(0xFFFFFFFF);
            builder.setPageBackgroundPath("login_bg");
            builder.setAppPrivacyTwo("《隐私协议》", AuthLoginManager.getYsxyH5());
            builder.setAppPrivacyColor(Color.parseColor("#F1F1F2"), Color.parseColor("#54A8FF"));
        } else {
            builder.setPageBackgroundPath("bwt_background_color");
            builder.setNumberColor(Color.BLACK);
            builder.setSloganTextColor(Color.BLACK);
            builder.setAppPrivacyTwo("《隐私协议》", AuthLoginManager.getYsxyH5());
            builder.setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#54A8FF"));
        }
        // AuthLoginManager flags are read only while building. A later flag change takes effect
        // only after another initMobileLoginUI call.
        AuthUIConfig authUIConfig = builder.create();
        mPhoneNumberAuthHelper.setAuthUIConfig(authUIConfig);
    }

    /**
     * One listener serves three controls. Back dismisses loading, closes the host view and quits
     * the page. tv_switch and bt_change_number open MobileActivity without quitting the SDK page.
     */
    private void initListener(View view) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_back) {
                    if (getView() != null) {
                        getView().dismissLoadingDialog();
                        getView().closeCurrPage();
                    }
                    mPhoneNumberAuthHelper.quitLoginPage();
                } else if (v.getId() == R.id.tv_switch || v.getId() == R.id.bt_change_number) {
                    Intent intent = new Intent(mActivity, MobileActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        };
        View textView = view.findViewById(R.id.tv_switch);
        textView.setOnClickListener(listener);
        View btn = view.findViewById(R.id.bt_change_number);
        // Centered change-number mode shows the button and forces the switch text hidden. Priority
        // mode hides the button, and hides the text only when isHideQuickChangeButton is set. With
        // neither flag, the button keeps its layout visibility and the constructor's hideCheckBtn
        // decides the text.
        if (AuthLoginManager.isCenterChangeNumber()) {
            mHideCheckBtn = true;
            btn.setVisibility(View.VISIBLE);
        } else if (AuthLoginManager.isPriorityAuthMobile()) {
            if (AuthLoginManager.isHideQuickChangeButton()) {
                mHideCheckBtn = true;
            }
            btn.setVisibility(View.INVISIBLE);
        }
        textView.setVisibility(mHideCheckBtn ? View.INVISIBLE : View.VISIBLE);
        btn.setOnClickListener(listener);
        ImageView back = view.findViewById(R.id.btn_back);
        TextView otherLogin = view.findViewById(R.id.bottom_tv);
        back.setOnClickListener(listener);
        // Background mode tints the back icon and the bottom text white, matching the white number
        // and slogan set in initMobileLoginUI.
        if (AuthLoginManager.isShowBG()) {
            back.setColorFilter(0xFFFFFFFF);
            otherLogin.setTextColor(0xffffffff);
        }
    }

    /**
     * The checkbox is looked up in the activity found by getActivity, not in the registered view.
     * When checked, the box opens the protocol dialog with the activity from a weak reference,
     * which yields null once the activity is collected. A missing checkbox or a reflection failure
     * throws, and the exception is caught and printed.
     */
    private void initCheckBoxListener() {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                CheckBox checkBox = activity.findViewById(R.id.authsdk_checkbox_view);
                final WeakReference finalActivity = new WeakReference(activity);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            MobileActivity.Companion.showProtocolDialog((Context) finalActivity.get(), new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    // Dialog callback that clears the box again. The checkbox is
                                    // held strongly by this closure; only the activity goes
                                    // through the weak reference.
                                    checkBox.setChecked(false);
                                    return null;
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds the helper with the application context and the token listener, then requests a
     * token with a 5000 ms timeout. The result arrives in mTokenResultListener.
     */
    void oneKeyLogin() {
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(ComponentSdkCore.getApplicationContext(), mTokenResultListener);
        mPhoneNumberAuthHelper.getLoginToken(mActivity, 5000);
    }

    public void getResultWithToken(String token) {
        //通过token换号
        getView().showLoadingDialog(mActivity.getString(R.string.user_login_loading), null);
        //防止多个地方点登录，导致多次登录，取消一个，请求
        removeDisposable(mOneKeyLoginDisposable);

        //请求服务登录
        String[] location = DataHelper.getLocation(mActivity);
        // DataHelper.getLocation must return at least two entries: index 0 is sent as longitude
        // and index 1 as latitude.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setBundleId(mActivity.getPackageName());
        deviceInfo.setImei(Util.getIMEI(mActivity));
        deviceInfo.setImsi(Util.getIMSI(mActivity));
        deviceInfo.setLongitude(location[0]);
        deviceInfo.setLatitude(location[1]);
        deviceInfo.setAppName(mActivity.getResources().getString(R.string.app_name));
        deviceInfo.setAppVersion(CommonUtil.getVersion(mActivity));
        deviceInfo.setAppVersionCode(CommonUtil.getVersionCode(mActivity)+"");
        deviceInfo.setMacAddress(Util.getMac(mActivity));
        // Source type is "1" on Wi-Fi and "2" on any other connection.
        deviceInfo.setSourceType(NetUtil.isWifi(mActivity) ? "1" : "2");
        // Assigning inside addDisposable keeps one handle both in the tracked set and for the next
        // removeDisposable call.
        addDisposable(mOneKeyLoginDisposable = UserApi.oneKeyLogin(token, deviceInfo).subscribe(new BaseApiResultConsumer<BaseResponse<ThirdBindAndLoginEntity>>() {
            @Override
            protected void handleResult(BaseResponse<ThirdBindAndLoginEntity> data) throws Exception {
                super.handleResult(data);
                if (getView() != null)
                    getView().dismissLoadingDialog();
                // The SDK page is dismissed before the response is handled, whether or not
                // handleResponse then accepts it.
                mPhoneNumberAuthHelper.quitLoginPage();
                handleResponse(data.getResult());
            }
        }, new BaseApiErrorConsumer<Throwable>(mActivity, getView()) {
            @Override
            protected void handleError(Throwable error, boolean hasCode) throws Exception {
                // After the base error handling, the page is closed. Priority mode then reroutes
                // to manual login, just as onFail does for SDK failures.
                super.handleError(error, hasCode);
                if (getView() != null) {
                    getView().dismissLoadingDialog();
                }
                mPhoneNumberAuthHelper.quitLoginPage();
                //手机号登陆失败之后进入手机号登陆页面，可以通过配置关闭一键登录页面
                if (AuthLoginManager.isPriorityAuthMobile()) {
                    Intent intent = new Intent(mActivity, MobileActivity.class);
                    mActivity.startActivity(intent);
                    if (getView() != null)
                        getView().closeCurrPage();
                }
                // The error message is toasted here only when hasCode is false.
                if (!hasCode && getView() != null)
                    getView().toastMessage(error.getMessage());
            }
        }));
    }

    /**
     * Same persistence flow as the ThirdBindAndLoginEntity variant, but null is rejected before
     * the interceptor runs. It stores no mobile number and never offers fingerprint setup; success
     * always closes the page.
     */
    void handleMsxThirdLogin(AuthLoginResult authLoginResult) {
        if (authLoginResult == null) {
            getView().toastMessage(mActivity.getString(R.string.user_login_fail));
            return;
        }
        //登录拦截
        if (LoginIntercept.getInstance().onInterceptLogin(LoginIntercept.LoginInterceptEntity.convertEntity(authLoginResult), mActivity)) {
            // A true result from the interceptor ends processing here; no session data is saved.
            return;
        }

        String token = authLoginResult.getToken();
        if (TextUtils.isEmpty(token) || authLoginResult.getUser() == null) {
            getView().toastMessage(mActivity.getString(R.string.user_login_fail));
            return;
        }

        if (TextUtils.isEmpty(token) || authLoginResult.getUser() == null) {
            getView().toastMessage(mActivity.getString(R.string.user_login_fail));
            return;
        }
        // Both saves have to succeed. Because of &&, a failed saveUserInfo skips setting the
        // token. On failure the token is reset to empty and the status to logged-out.
        if (UserHelper.saveUserInfo(mActivity, authLoginResult.getUser(), true) && UserManager.getInstance(mActivity).setTokenAndLoginStatus(token, true)) {
            EventBus.getDefault().post(new LoginSuccEvent());
            EventBus.getDefault().post(new CommBizEvent("BWTRefreshUnreadMsgCount", ""));
            CommBizManager.getInstance().refreshUserInfoAsync(mActivity);
            //保存用户登录协议和隐私状态协议
            SPUtil.put(mActivity, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, true);
            getView().closeCurrPage();
        } else {
            UserManager.getInstance(mActivity).setTokenAndLoginStatus("", false);
            getView().toastMessage(mActivity.getString(R.string.userinfo_save_info_fail));
        }
    }

    /**
     * Handles the one-tap exchange result. A null response leaves token null, so TextUtils.isEmpty
     * short-circuits before response.getUser() is reached.
     */
    void handleResponse(ThirdBindAndLoginEntity response) {
        //登录拦截
        if (LoginIntercept.getInstance().onInterceptLogin(LoginIntercept.LoginInterceptEntity.convertEntity(response), mActivity)) {
            return;
        }
        String token = null;
        if (response != null) {
            token = response.getToken();
        }
        if (TextUtils.isEmpty(token) || response.getUser() == null) {
            getView().toastMessage(mActivity.getString(R.string.user_login_fail));
            return;
        }
        if (UserHelper.saveUserInfo(mActivity, response, true) && UserManager.getInstance(mActivity).setTokenAndLoginStatus(token, true)) {
            String mobile = response.getUser().getMobilePhone();
            if (!TextUtils.isEmpty(mobile)) {
                // The mobile number is saved XOR-encrypted under the current-mobile key, and only
                // when it is non-empty.
                SPUtil.put(mActivity, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, KeyUtil.encryptByXor(mobile, "torderix"));
            }
            EventBus.getDefault().post(new LoginSuccEvent());
            EventBus.getDefault().post(new CommBizEvent("BWTRefreshUnreadMsgCount", ""));
            CommBizManager.getInstance().refreshUserInfoAsync(mActivity);
            SPUtil.put(mActivity, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, true);
            // When mType is "1", checkFingerPrintSetting decides whether the page closes now or
            // waits for the dialog. Any other type closes it at once.
            if (TextUtils.equals("1", mType)) {
                //指纹登陆
                checkFingerPrintSetting(mobile);
            } else {
                getView().closeCurrPage();
            }
        } else {
            UserManager.getInstance(mActivity).setTokenAndLoginStatus("", false);
            getView().toastMessage(mActivity.getString(R.string.userinfo_save_info_fail));
        }
    }

    /**
     * Variant for ThirdLoginEntity. Fingerprint setup is checked whenever the bound mobile number
     * is non-empty, whatever mType is. The agreement flag is saved only in that case. The page
     * closes here only if no fingerprint dialog was opened.
     */
    void handleResponse(ThirdLoginEntity response) {
        //登录拦截
        if (LoginIntercept.getInstance().onInterceptLogin(LoginIntercept.LoginInterceptEntity.convertEntity(response), mActivity)) {
            return;
        }
        String token = null;
        if (response != null) {
            token = response.getToken();
        }
        if (TextUtils.isEmpty(token) || response.getUser() == null) {
            getView().toastMessage(mActivity.getString(R.string.user_login_fail));
            return;
        }

        if (UserHelper.saveUserInfo(mActivity, response, true) && UserManager.getInstance(mActivity).setTokenAndLoginStatus(token, true)) {
            String bindAccount = response.getMobilePhone();
            if (!TextUtils.isEmpty(bindAccount)) {
                SPUtil.put(mActivity, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, KeyUtil.encryptByXor(bindAccount, "torderix"));
                SPUtil.put(mActivity, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, true);
                checkFingerPrintSetting(bindAccount);
            }
            EventBus.getDefault().post(new CommBizEvent("BWTRefreshUnreadMsgCount", ""));
            EventBus.getDefault().post(new LoginSuccEvent());
            CommBizManager.getInstance().refreshUserInfoAsync(mActivity);
            if (!mFingerPrintDialogShowing)
                getView().closeCurrPage();
        } else {
            UserManager.getInstance(mActivity).setTokenAndLoginStatus("", false);
            getView().toastMessage(mActivity.getString(R.string.userinfo_save_info_fail));
        }
    }

    /**
     * Shows the ENABLE dialog only when the fingerprint hardware is available and fingerprint is
     * not yet enabled for this number. Otherwise it closes the page. The flag is set before show()
     * so that events arriving meanwhile keep the page open.
     */
    void checkFingerPrintSetting(String mobilePhone) {
        if (BwtFingerPrintManager.getInstence(mActivity).isFingerPrintAvailable() && !FingerPrintSpHelper.isFingerPrintEnable(mActivity, mobilePhone)) {
            mFingerPrintDialogShowing = true;
            mFingerPrintDialog = new DefaultFingerPrintDialog.Builder(mActivity).setType(BwtFingerPrintDialog.DialogType.ENABLE).setMobile(mobilePhone)
                    .create();
            mFingerPrintDialog.show();
        } else if (getView() != null) {
            getView().closeCurrPage();
        }
    }

    /**
     * Four routes by mType and registerFlag. "0" with true opens the password page with
     * fingerprint login offered. "0" with false or null opens the code page with code_type "0".
     * Another type with true toasts that the phone is in use. Another type with false or null
     * opens the code page with code_type "4".
     */
    void handleResponse(Boolean registerFlag, String phone) {
        if (TextUtils.equals("0", mType)) {//登陆
            //拿到结果,密码登陆和验证码登陆
            if (registerFlag != null && registerFlag) {
                //密码登陆
                Router.getInstance().buildWithUrl("BWTLoginPasswordPage").withString("phone", phone).withBoolean("show_finger_print_login", true).navigation();
            } else {
                Router.getInstance().buildWithUrl("msx://m.torderix.com/login/logincode").withString("phone", phone).withString("code_type", "0").navigation();
            }
        } else {
            //注册流程
            if (registerFlag != null && registerFlag) {
                getView().toastMessage(mActivity.getString(R.string.user_phone_been_used_warning));
            } else {
                Router.getInstance().buildWithUrl("msx://m.torderix.com/login/logincode").withString("phone", phone).withString("code_type", "4").navigation();
            }
        }
    }

    /**
     * Also receives the LoginSuccEvent this presenter posts itself. It quits the SDK page each
     * time and closes the view unless the fingerprint dialog flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccEvent(LoginSuccEvent loginSuccEvent) {
        if (mPhoneNumberAuthHelper != null)
            mPhoneNumberAuthHelper.quitLoginPage();
        if (!mFingerPrintDialogShowing && getView() != null) {
            getView().closeCurrPage();
        }
    }


    /**
     * Same closing rule as onLoginSuccEvent, but the SDK page is not quit here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(UserInfoRefreshEvent userInfoRefreshEvent) {
        if (!mFingerPrintDialogShowing && getView() != null) {
            getView().closeCurrPage();
        }
    }

    /**
     * Closes the view whatever mFingerPrintDialogShowing holds, so it is the exit once the
     * fingerprint dialog is up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFingerPrintEnabledEvent(FingerPrintEnableResult fingerPrintEnableResult) {
        if (getView() != null)
            getView().closeCurrPage();
    }

    /**
     * Reads ActivityThread's internal mActivities map by reflection and returns the activity of
     * the first record whose paused field is false. The order follows the map's iteration. It
     * returns null when the map is null or every record is paused. A missing field or method
     * throws one of the declared exceptions to the caller.
     */
    public static Activity getActivity()
            throws ClassNotFoundException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, InvocationTargetException {
        Class activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
        Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
        activitiesField.setAccessible(true);
        Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
        if (activities == null)
            return null;
        for (Object activityRecord : activities.values()) {
            Class activityRecordClass = activityRecord.getClass();
            Field pausedField = activityRecordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);
            if (!pausedField.getBoolean(activityRecord)) {
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                return (Activity) activityField.get(activityRecord);
            }
        }
        return null;
    }
}
