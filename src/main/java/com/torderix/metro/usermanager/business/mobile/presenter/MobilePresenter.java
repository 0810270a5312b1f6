/*
 * Drives the mobile-number screen of the user module. It checks the entered number, asks the
 * server whether the number is registered or already bound to a third-party account, and starts
 * third-party and face logins. The mode string passed to the constructor picks the path: "0" sets
 * a result listener on BwtThirdLoginManager in init and checks registration, "1" runs the same
 * check but refuses the user's current number, and any other value checks third-party binding.
 * Each request is an RxJava subscription kept in its own field, passed to removeDisposable before
 * a new one is stored and then handed to addDisposable. Results that log the user in go to the
 * inherited handleResponse overloads.
 */
package com.torderix.metro.usermanager.business.mobile.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.DataHelper;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.bas.UserStatusEntity;
import com.torderix.metro.monitor.MonitorEventConstants;
import com.torderix.metro.monitor.MonitorManagerImpl;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.metro.usermanager.AuthLoginManager;
import com.torderix.metro.usermanager.FaceAuthCallBack;
import com.torderix.metro.usermanager.LoginConstants;
import com.torderix.metro.usermanager.LoginManager;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.api.bas.UserApi;
import com.torderix.metro.usermanager.business.mobile.MobileContract;
import com.torderix.metro.usermanager.entity.AuthLoginResult;
import com.torderix.metro.usermanager.entity.bas.AuthRequestUrlEntity;
import com.torderix.metro.usermanager.entity.bas.CheckPhoneThirdBindEntity;
import com.torderix.metro.usermanager.entity.bas.DeviceInfo;
import com.torderix.metro.usermanager.entity.bas.ThirdBindAndLoginEntity;
import com.torderix.metro.usermanager.entity.bas.ThirdLoginEntity;
import com.torderix.metro.usermanager.utils.DeviceUtil;
import com.torderix.router.Router;
import com.torderix.thirdlogin.BwtThirdLoginManager;
import com.torderix.thirdlogin.IOnThirdLoginResultListener;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MobilePresenter extends MobileAuthPresenter<MobileContract.View> implements MobileContract.Presenter {

    /**
     * Screen mode that selects the branch in init, nextBtnClick and detachView; the constructor
     * overwrites the "0" default with its type argument.
     */
    private String mType = "0";

    private BwtAlertDialog mPermissionDialog;

    /**
     * Third-party login type from the latest authRequestUrl call; the SDK listener set in init
     * reads it later to choose the follow-up server call, so authRequestUrl must run before the
     * SDK reports back.
     */
    private int mThirdLoginType = 1;

    /**
     * Holds the pending registration check from checkHasBeenRegister.
     */
    private Disposable mDisposable;
    private Disposable mAuthRequestUrlDisposable;
    private Disposable mThirdLoginDisposable;
    private Disposable mCheckPhoneThirdBindDisposable;
    private Disposable mCheckPhoneFaceBindDisposable;

    /**
     * Request code sent with the face-auth start in authRequestUrl and matched again in
     * onActivityResult.
     */
    private final int REQUEST_FACE_CODE = 1001;

    public MobilePresenter(Activity activity, String type) {
        super(activity, type);
        mType = type;
    }

    @Override
    public void detachView() {
        // Closes the inherited fingerprint dialog, if it is showing, before the view goes away.
        if (mFingerPrintDialog != null && mFingerPrintDialog.isShowing()) {
            mFingerPrintDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.detachView();
        // The listener is only set in mode "0", so it is only cleared then. The singleton would
        // otherwise keep the anonymous listener, and through it this presenter and its activity.
        if (TextUtils.equals(mType, "0")) {
            BwtThirdLoginManager.getInstance().setOnResultListener(null);
        }
        // Cleared last because the calls above still use the activity; thirdAuthLogin checks for
        // this null before it starts a request.
        mActivity = null;
    }

    @Override
    public void init() {
        getView().switchViewByType(mType);
        if (TextUtils.equals(mType, "0")) {
            // The SDK returns two strings. For type 7 only the second is used, as the token for
            // thirdAuthLogin. For other types the first is the token and the second the openId.
            // For example, type 2 leads to thirdLogin(s, "2", s1).
            BwtThirdLoginManager.getInstance().setOnResultListener(new IOnThirdLoginResultListener() {
                @Override
                public void onLoginSucc(String s, String s1) {
                    if (mThirdLoginType == 7) {
                        thirdAuthLogin(s1);
                    } else {
                        thirdLogin(s, mThirdLoginType + "", s1);
                    }
                }

                @Override
                public void onLoginError(int i, String s) {
                    // Each failure is shown as a toast. Types 1 and 2 also send a warning to the
                    // monitor with the error code and message; other types are only toasted.
                    ToastUtil.showToast(mActivity, s);
                    if (mThirdLoginType == 1) {
                        MonitorManagerImpl.getInstance().captureMessage(MonitorEventConstants.Level.WARNING, "TYPE_LOGIN_ERROR_WECHAT"
                                + String.format("微信授权登录失败：errorCode=%1$s, msg=%2$s", i, s));
                    } else if (mThirdLoginType == 2) {
                        MonitorManagerImpl.getInstance().captureMessage(MonitorEventConstants.Level.WARNING, "TYPE_LOGIN_ERROR_ALIPAY"
                                + String.format("支付宝授权登录失败：errorCode=%1$s, msg=%2$s", i, s));
                    }
                }
            });
        }

    }

    @Override
    public void clearUserInfoBeforeLogin() {
        // Empties the stored token and marks the user logged out before a new login begins.
        UserManager.getInstance(mActivity).setTokenAndLoginStatus("", false);
    }

    @Override
    public void getLastLoginMobile() {
        String mobile;
        // The stored value may be plain or encoded. Anything that fails the phone-number check is
        // passed through KeyUtil.decryptByXor with the fixed key, and the view receives the
        // result.
        mobile = SPUtil.getString(mActivity, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, "");
        if (!CommonUtil.checkPhoneNumber(mobile)) {
            mobile = KeyUtil.decryptByXor(mobile, "torderix");
        }
        getView().showLastLoginMobile(mobile);
    }

    @Override
    public void checkButtonIsEnable(String mobile, boolean check) {
        // mobile must not be null. The button is enabled only when the trimmed number is exactly
        // 11 characters and check is true. A 10- or 12-digit entry, or check false, disables it.
        if (mobile.trim().length() == 11 && check) {
            getView().updateSubmitButtonStatus(true);
        } else {
            getView().updateSubmitButtonStatus(false);
        }
    }

    @Override
    public void nextBtnClick(final String mobile, final String openType, final String openId) {

        // "0" checks registration, "1" checks registration after the same-number test, and any
        // other mode checks third-party binding with the openType and openId.
        if (TextUtils.equals("0", mType)) {
            checkHasBeenRegister(mobile);
        } else if (TextUtils.equals("1", mType)) {
            // In mode "1", entering the number already on the logged-in account stops here with a
            // hint and sends no request.
            if (mobile.equals(UserManager.getInstance(mActivity).getUserInfo().getMobile())) {
                getView().toastMessage(mActivity.getString(R.string.user_login_modify_phone_hint));
                return;
            }
            checkHasBeenRegister(mobile);
        } else {
            checkPhoneThirdBind(mobile, openType, openId);
        }

    }

    /**
     * Builds the dialog once and reuses it. It cannot be cancelled; button 0 closes it and any
     * other button opens the app's detail settings page. show is skipped if the dialog is already
     * visible.
     */
    private void showPermissionDialog() {

        if (mPermissionDialog == null) {
            mPermissionDialog = new BwtAlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getString(R.string.user_login_permission_title))
                    .setMessage(String.format(mActivity.getString(R.string.user_login_permission_content), mActivity.getString(R.string.app_name)))
                    .setButtons(mActivity.getResources().getStringArray(R.array.login_state_permission_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == 0) {
                                mPermissionDialog.dismiss();
                            } else {
                                CommonUtil.openAppDetailPage(mActivity);
                            }
                        }
                    }).create();
            mPermissionDialog.setCancelable(false);
        }
        if (!mPermissionDialog.isShowing()) {
            mPermissionDialog.show();
        }

    }

    @Override
    public void checkHasBeenRegister(final String mobile) {
        // An invalid number is rejected with a toast before the loading dialog or any request.
        if (!CommonUtil.checkPhoneNumber(mobile)) {
            getView().toastMessage(mActivity.getString(R.string.user_login_enter_right_mobile));
            return;
        }

        // Drops the previous registration check so only the latest number's answer reaches
        // handleResponse.
        removeDisposable(mDisposable);
        getView().showLoadingDialog(null, mActivity.getString(R.string.user_login_loading));

        // Both backends feed handleResponse(boolean, mobile). The new one returns a status code,
        // and the old one returns the Boolean directly.
        if (LoginManager.getInstance().isNewApi()) {
            mDisposable = UserApi.checkUser(mobile).subscribe(new BaseApiResultConsumer<BaseResponse<UserStatusEntity>>() {
                @Override
                protected void handleResult(BaseResponse<UserStatusEntity> response) throws Exception {
                    super.handleResult(response);
                    getView().dismissLoadingDialog();
                    // A status of 1 maps to true; any other value, for example 0 or 2, maps to
                    // false.
                    int userStatus = response.getResult().getUserStatus();
                    handleResponse(userStatus == 1, mobile);
                }
            }, new BaseApiErrorConsumer<Throwable>(mActivity, getView()) {
                @Override
                protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                    super.handleError(throwable, isHandled);
                    getView().dismissLoadingDialog();
                    // Errors the base consumer has not handled go to the inherited handleException
                    // helper object, not to the private method of the same name below.
                    if (!isHandled) {
                        handleException.handleException(mActivity, getView(), throwable);
                    }
                }
            });
        } else {
            mDisposable = com.torderix.metro.usermanager.api.UserApi
                    .checkRegistration(mobile)
                    .subscribe(new BaseApiResultConsumer<BaseResponse<Boolean>>() {
                        @Override
                        protected void handleResult(BaseResponse<Boolean> response) throws Exception {
                            super.handleResult(response);
                            getView().dismissLoadingDialog();
                            handleResponse(response.getResult(), mobile);
                        }
                    }, new BaseApiErrorConsumer<Throwable>(mActivity, getView()) {
                        @Override
                        protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                            super.handleError(throwable, isHandled);
                            getView().dismissLoadingDialog();
                            if (!isHandled) {
                                handleException.handleException(mActivity, getView(), throwable);
                            }
                        }
                    });
        }
        // Added after either branch, since both assign mDisposable.
        addDisposable(mDisposable);
    }

    /**
     * @param type 登录方式，1-微信；2-支付宝
     */
    @Override
    public void authRequestUrl(int type) {
        // The previous URL request is removed even for types that return early below.
        removeDisposable(mAuthRequestUrlDisposable);
        mThirdLoginType = type;
        // Types 1, 6 and 7 skip the server. Type 1 starts SDK login mode 1 with an empty URL. Type
        // 6 starts face auth only if a callback is registered, and its result comes back in
        // onActivityResult. Type 7 starts SDK mode 5 with an empty Bundle. Any other type fetches
        // an auth URL and starts SDK mode 2 with it.
        if (type == 1) {
            BwtThirdLoginManager.getInstance().startLogin(mActivity, "", 1);
            return;
        } else if (type == 6) {
            FaceAuthCallBack faceAuthCallBack = AuthLoginManager.getFaceAuthCallBack();
            if (faceAuthCallBack != null) {
                faceAuthCallBack.goAuthFace(mActivity, REQUEST_FACE_CODE);
            }
            return;
        } else if (type == 7) {
            BwtThirdLoginManager.getInstance().startLogin(mActivity, new Bundle(), 5);
            return;
        }
        getView().showLoadingDialog(mActivity.getString(R.string.user_login_loading), null);
        mAuthRequestUrlDisposable = UserApi.authRequestUrl(type + "")
                .subscribe(new BaseApiResultConsumer<BaseResponse<AuthRequestUrlEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<AuthRequestUrlEntity> response) throws Exception {
                        super.handleResult(response);
                        getView().dismissLoadingDialog();
                        // An empty URL counts as a failure and shows the auth-login error toast
                        // instead of starting the SDK.
                        if (response != null && !TextUtils.isEmpty(response.getResult().getAuthRequestUrl())) {
                            String url = response.getResult().getAuthRequestUrl();
                            BwtThirdLoginManager.getInstance().startLogin(mActivity, url, 2);
                        } else {
                            getView().toastMessage(mActivity.getString(R.string.login_authlogin_error));
                        }

                    }
                }, new BaseApiErrorConsumer<Throwable>(mActivity, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                        super.handleError(throwable, isHandled);
                        getView().dismissLoadingDialog();
                        if (!isHandled) {
                            handleException.handleException(mActivity, getView(), throwable);
                        }
                    }
                });
        addDisposable(mAuthRequestUrlDisposable);
    }

    /**
     * Called from the singleton listener, so it returns if the presenter was detached. Its
     * subscription is not kept in a field, so repeated calls are not cancelled, and a valid result
     * goes to handleMsxThirdLogin.
     */
    private void thirdAuthLogin(final String token) {
        if (mActivity == null) return;
        addDisposable(com.torderix.metro.usermanager.api.UserApi.authThirdLogin(DeviceUtil.getDeviceInfo(mActivity), token)
                .subscribe(new BaseApiResultConsumer<BaseResponse<AuthLoginResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<AuthLoginResult> response) throws Exception {
                        super.handleResult(response);
                        if (response != null && response.getResult() != null) {
                            handleMsxThirdLogin(response.getResult());
                        } else {
                            getView().toastMessage(mActivity.getString(R.string.base_unknown_error));
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mActivity, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                        super.handleError(throwable, isHandled);
                        getView().dismissLoadingDialog();
                        if (!isHandled) {
                            // Unhandled errors here show a fixed message rather than going through
                            // the shared exception helper.
                            getView().toastMessage("授权不成功");
                        }
                    }
                }));
    }

    @Override
    public void thirdLogin(String token, final String openType, final String openId) {
        removeDisposable(mThirdLoginDisposable);
        // The earlier third-login request is already removed at this point, so an empty token
        // leaves no request pending.
        if (TextUtils.isEmpty(token)) {
            getView().toastMessage(mActivity.getString(R.string.login_authlogin_empty));
            return;
        }
        getView().showLoadingDialog(mActivity.getString(R.string.user_login_loading), null);
        mThirdLoginDisposable = UserApi.thirdLogin(token, openType, openId, getDeviceInfo())
                .subscribe(new BaseApiResultConsumer<BaseResponse<ThirdLoginEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<ThirdLoginEntity> response) throws Exception {
                        super.handleResult(response);
                        getView().dismissLoadingDialog();
                        if (response != null && response.getResult() != null) {
                            // The account counts as having a phone if the result's own mobilePhone
                            // or its nested user's mobilePhone is non-empty. A null user is
                            // skipped.
                            boolean hasBindMobile = (!TextUtils.isEmpty(response.getResult().getMobilePhone())
                                    && response.getResult().getMobilePhone().length() > 0)
                                    || (response.getResult().getUser() != null && !TextUtils.isEmpty(response.getResult().getUser().getMobilePhone())
                                    && response.getResult().getUser().getMobilePhone().length() > 0);
                            // Already bound, or carrying a phone: the login finishes through
                            // handleResponse. Otherwise the user is sent on to add a phone number.
                            if (response.getResult().getIsBind() || hasBindMobile) {
                                handleResponse(response.getResult());
                            } else {
                                // The forwarded id is the openId passed in, except for type 1,
                                // where the server's returned openId replaces it.
                                String authId = openId;
                                if (mThirdLoginType == 1) {
                                    authId = response.getResult().getOpenId();
                                }
                                // In guest mode the user is logged in first, then sent to the
                                // bind-phone page, which continues to the main tab. Otherwise no
                                // login happens and the mobile page opens with mobile_type "2".
                                if (AuthLoginManager.isOpenGestMode()) {
                                    handleResponse(response.getResult());
                                    Router.getInstance().buildWithUrl("msx://m.torderix.com/login/bindphone")
                                            .withString("NEXT_PAGE_ROUTER", "msx://m.torderix.com/main/tab")
                                            .withString("opentype", openType)
                                            .withString("openid", authId)
                                            .navigation();
                                } else {
                                    Router.getInstance().buildWithUrl("msx://m.torderix.com/login/mobile")
                                            .withString("mobile_type", "2")
                                            .withString("opentype", openType)
                                            .withString("openid", authId)
                                            .navigation();
                                }
                            }
                        } else {
                            getView().toastMessage(mActivity.getString(R.string.login_authlogin_error));
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mActivity, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                        super.handleError(throwable, isHandled);
                        // Logs the full throwable before the usual error handling.
                        Log.e("------------", "handleError: ", throwable);
                        getView().dismissLoadingDialog();
                        if (!isHandled) {
                            handleException.handleException(mActivity, getView(), throwable);
                        }
                    }
                });
        addDisposable(mThirdLoginDisposable);
    }

    @Override
    public void clickUserAgreement() {
        Router.getInstance().buildWithName("BWTUserProtocolPage").navigation(mActivity);
    }

    @Override
    public void clickPrivacy() {
        Router.getInstance().buildWithName("BWTH5Privacy").navigation(mActivity);
    }

    @Override
    public void getAgreementStatus() {
        // Only a stored true updates the view; false or an absent key leaves the view's own
        // initial state.
        boolean agree = SPUtil.getBoolean(mActivity, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, false);
        if (agree) {
            getView().updateAgreementStatus(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only face-auth results carrying data are handled. The "data" extra is parsed as JSON for
        // userId and token, and a parse failure is printed and the login skipped.
        if (requestCode == REQUEST_FACE_CODE && data != null) {

            try {
                JSONObject faceResultJson = new JSONObject(data.getExtras().get("data").toString());
                String userId = faceResultJson.getString("userId");
                String token = faceResultJson.getString("token");
                faceAuthLogin(token, userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void faceAuthLogin(String token, String userId) {
        removeDisposable(mCheckPhoneFaceBindDisposable);
        // A missing token or userId ends silently, after the previous face request has already
        // been removed.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }
        mCheckPhoneFaceBindDisposable = UserApi.faceAuthLogin(token, userId, getDeviceInfo())
                .subscribe(new BaseApiResultConsumer<BaseResponse<ThirdBindAndLoginEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<ThirdBindAndLoginEntity> response) throws Exception {
                        super.handleResult(response);
                        getView().dismissLoadingDialog();
                        if (response != null && response.getResult() != null) {
                            // A non-null result is handed to the inherited handleResponse overload
                            // for bind-and-login results.
                            handleResponse(response.getResult());
                        } else {
                            getView().toastMessage(mActivity.getString(R.string.base_unknown_error));
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mActivity, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                        super.handleError(throwable, isHandled);
                        getView().dismissLoadingDialog();
                        if (!isHandled) {
                            handleException.handleException(mActivity, getView(), throwable);
                        }
                    }
                });
        addDisposable(mCheckPhoneFaceBindDisposable);
    }

    /**
     * Collects the device details sent with thirdLogin and faceAuthLogin.
     */
    private DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        String[] location = DataHelper.getLocation(mActivity);
        deviceInfo.setBundleId(mActivity.getPackageName());
        deviceInfo.setImei(Util.getIMEI(mActivity));
        deviceInfo.setImsi(Util.getIMSI(mActivity));
        // DataHelper.getLocation is read with index 0 as longitude and index 1 as latitude.
        deviceInfo.setLongitude(location[0]);
        deviceInfo.setLatitude(location[1]);
        deviceInfo.setAppName(mActivity.getResources().getString(R.string.app_name));
        deviceInfo.setAppVersion(CommonUtil.getVersion(mActivity));
        deviceInfo.setAppVersionCode(CommonUtil.getVersionCode(mActivity) + "");
        deviceInfo.setMacAddress(Util.getMac(mActivity));
        // "1" marks a Wi-Fi connection; any other network gives "2".
        String sourceType = NetUtil.isWifi(mActivity) ? "1" : "2";
        deviceInfo.setSourceType(sourceType);
        return deviceInfo;
    }

    /**
     * Validates the number the same way as checkHasBeenRegister, then asks whether it is already
     * bound for this opentype.
     */
    private void checkPhoneThirdBind(final String mobilephone, final String opentype, final String openid) {
        removeDisposable(mCheckPhoneThirdBindDisposable);
        if (!CommonUtil.checkPhoneNumber(mobilephone)) {
            getView().toastMessage(mActivity.getString(R.string.user_login_enter_right_mobile));
            return;
        }
        getView().showLoadingDialog(mActivity.getString(R.string.user_login_loading), null);
        mCheckPhoneThirdBindDisposable = UserApi.checkPhoneThirdBind(mobilephone, opentype)
                .subscribe(new BaseApiResultConsumer<BaseResponse<CheckPhoneThirdBindEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<CheckPhoneThirdBindEntity> response) throws Exception {
                        super.handleResult(response);
                        getView().dismissLoadingDialog();
                        if (response != null && response.getResult() != null) {
                            // An already-bound number only shows an alert with a single confirm
                            // button. An unbound one opens the code page with code_type "5",
                            // carrying opentype, openid and phone.
                            if (response.getResult().getIsBind()) {
                                getView().showAlertDialog(mActivity.getString(R.string.bwt_hint), mActivity.getString(R.string.login_authlogin_phonebind)
                                        , new CharSequence[]{mActivity.getString(R.string.bwt_confirm)}, null);
                            } else {
                                Router.getInstance().buildWithUrl("msx://m.torderix.com/login/logincode")
                                        .withString("opentype", opentype)
                                        .withString("openid", openid)
                                        .withString("phone", mobilephone)
                                        .withString("code_type", "5")
                                        .navigation();
                            }
                        } else {
                            getView().toastMessage(mActivity.getString(R.string.base_unknown_error));
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mActivity, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                        super.handleError(throwable, isHandled);
                        getView().dismissLoadingDialog();
                        if (!isHandled) {
                            handleException.handleException(mActivity, getView(), throwable);
                        }
                    }
                });
        addDisposable(mCheckPhoneThirdBindDisposable);
    }

    /**
     * Codes "0100" to "0103" are shown as an alert dialog with the server message; any other code
     * shows the message as a toast.
     */
    private void handleException(ApiException e) {
        e.printStackTrace();
        String code = e.getCode();
        if ("0100".equals(code) || "0101".equals(code) || "0102".equals(code) || "0103".equals(code)) {
            getView().showAlertDialog(null, e.getMessage(), null, null);
        } else {
            getView().toastMessage(e.getMessage());
        }
    }
}
