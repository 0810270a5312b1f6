/*
 * Confirms a user's identity with a typed verification code, then finishes login and stores the
 * session. Callers start it through toAuthenticationActivity, and initData reads those extras into
 * phone, userId, name and unionId. initData also registers with EventBus and requests the module
 * group that onModuleGroupRefresh turns into a service contact line. A complete code, or a tap on
 * confirm, runs toLogin, which picks the gateway check or the older check from
 * LoginManager.isNewApi. Both checks save the user and token, post login events, and then either
 * offer to enable fingerprint login or close the page, which also closes on a
 * FingerPrintEnableResult event.
 */
package com.torderix.metro.usermanager.business.login.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.DataHelper;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.dialog.DefaultFingerPrintDialog;
import com.torderix.metro.basebiz.event.FingerPrintEnableResult;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.basebiz.util.RouterUtil;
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
import com.torderix.metro.uikit.vercode.VerificationAction;
import com.torderix.metro.uikit.vercode.VerificationCodeEditText;
import com.torderix.metro.usermanager.LoginConstants;
import com.torderix.metro.usermanager.LoginManager;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.api.UserApi;
import com.torderix.metro.usermanager.entity.LoginResultInfo;
import com.torderix.metro.usermanager.entity.bas.DeviceInfo;
import com.torderix.metro.usermanager.entity.bas.LoginEntity;
import com.torderix.metro.usermanager.utils.UserHelper;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthenticationActivity extends BaseActivity {

    public static boolean isUseAuthentication = true;

    private TextView nameTv;
    private TextView serviceTel;
    private VerificationCodeEditText etCode;
    private Button btnConfirm;
    /**
     * Filled only from the launching intent's extras; the older check sends phone and userId,
     * while the gateway check sends unionId instead.
     */
    private String phone;
    private String userId;
    private String name;
    private String unionId;

    /**
     * Set in onCreate to this activity; the gateway check uses it for device lookups and for
     * saving the session.
     */
    private Context mContext;

    private UserApi mUserApi = new UserApi();
    /**
     * Holds only the latest identity request; each check disposes the previous one before
     * subscribing, and onDestroy disposes whatever is left.
     */
    private Disposable mUserDisposable;
    /**
     * Created only when login succeeds and fingerprint login is available but not yet enabled for
     * the phone; onDestroy dismisses it if it is still showing.
     */
    private DefaultFingerPrintDialog mFingerPrintDialog;

    /**
     * Assigned only when the code input reports completion, so a confirm tap before that sends
     * whatever the last complete code was, or null.
     */
    private String mCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initView must run first, because initData writes into nameTv and attaches a listener to
        // etCode, and both fields are assigned by initView.
        initView();
        initData();
    }

    /**
     * Does nothing for a null context; the extra keys here must match the ones initData reads, or
     * those fields stay null.
     */
    public static void toAuthenticationActivity(final Context context, String mobilePhone, String name, String userId, String unionId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra("phone", mobilePhone);
        intent.putExtra("name", name);
        intent.putExtra("userId", userId);
        intent.putExtra("unionId", unionId);
        context.startActivity(intent);
    }

    protected void initView() {
        nameTv = findViewById(R.id.name_tv);
        serviceTel = findViewById(R.id.service_tel);
        etCode = findViewById(R.id.et_code);
        btnConfirm = findViewById(R.id.btn_confirm);
        // Stays hidden until onModuleGroupRefresh receives a matching module group.
        serviceTel.setVisibility(View.GONE);
        // Confirm and code completion both end in toLogin, so either can start the identity check.
        btnConfirm.setOnClickListener(view -> toLogin());
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData; disposing the request and dismissing the dialog
        // stop callbacks and windows from outliving the activity.
        EventBus.getDefault().unregister(this);
        if (mUserDisposable != null && !mUserDisposable.isDisposed()) {
            mUserDisposable.dispose();
        }
        if (mFingerPrintDialog != null && mFingerPrintDialog.isShowing()) {
            mFingerPrintDialog.dismiss();
        }
    }

    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) nameTv.setText(name);
            phone = getIntent().getStringExtra("phone");
            userId = getIntent().getStringExtra("userId");
            unionId = getIntent().getStringExtra("unionId");
        }
        etCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Any edit disables confirm until every digit has been entered again.
                btnConfirm.setEnabled(false);
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                mCode = s.toString();
                btnConfirm.setEnabled(true);
                // Submits automatically as soon as the last digit is entered, with no confirm tap
                // needed.
                toLogin();
            }
        });
        // Registering before the request lets onModuleGroupRefresh receive the
        // ModuleGroupUpdateEvent that carries the reply for the page key sent next.
        EventBus.getDefault().register(this);
        CommBizManager.getInstance().getModuleInfoByPageIdV3(BaseApplication.getINSTANCE(), "BWTLoginCheckPage", true);
    }

    /**
     * Keeps the first character, appends " * ", and appends the last character only for names
     * longer than two. For example, "AB" becomes "A * " and "ABCD" becomes "A * D". A null name or
     * a one-character name is returned unchanged.
     */
    public static String coverSensitiveRealName(String realName) {
        if (realName != null && realName.length() > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(realName.substring(0, 1));
            stringBuilder.append(" * ");
            if (realName.length() > 2) {
                stringBuilder.append(realName.substring(realName.length() - 1));
            }
            realName = stringBuilder.toString();
        }
        return realName;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent event) {
        // Ignores updates for other pages; only the first item of the first group is used, its
        // name becomes the label and a tap routes through RouterUtil.
        if (TextUtils.equals("BWTLoginCheckPage", event.pageUrl)) {
            if (event != null && event.moduleGroups != null && !event.moduleGroups.isEmpty()) {
                ModuleGroupV3 moduleGroupV3 = event.moduleGroups.get(0);
                if (moduleGroupV3 != null && !moduleGroupV3.getItemList().isEmpty()) {
                    ModuleItemV3 moduleItemV3 = moduleGroupV3.getItemList().get(0);
                    serviceTel.setVisibility(View.VISIBLE);
                    serviceTel.setText(moduleItemV3.getItemName());
                    serviceTel.setOnClickListener(v -> {
                        RouterUtil.navigateByModuleItemV3(this, moduleItemV3);
                    });
                }
            }
        }

    }

    private void toLogin() {
        // Hides the keyboard so it does not cover the loading dialog or the toasts.
        super.hideSoftKeyboard();
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.isNewApi()) {
            gatewayIdentityCheck();
        } else {
            msxIdentityCheck();
        }
    }

    /**
     * Shows a "submitting" loading dialog and sends phone, mCode and userId to checkUserRealName.
     * A reply counts as success only with a non-empty token and a user object. On error, this path
     * only dismisses the loading dialog.
     */
    private void msxIdentityCheck() {
        showLoadingDialog("提示", "正在提交");
        if (mUserDisposable != null) {
            mUserDisposable.dispose();
        }
        mUserDisposable = mUserApi.checkUserRealName(phone, mCode, userId).subscribe(new BaseApiResultConsumer<BaseResponse<LoginResultInfo>>() {
            @Override
            protected void handleResult(BaseResponse<LoginResultInfo> resultInfo) {
                LoginResultInfo loginResultInfo = resultInfo.getResult();
                String token = null;
                if (loginResultInfo != null) {
                    token = loginResultInfo.getToken();
                }
                if (!TextUtils.isEmpty(token) && loginResultInfo.getUser() != null) {
                    // Because of the short-circuit &&, the token and login status are stored only
                    // after the user info saves successfully; if either step fails, the else
                    // branch clears the login.
                    if (UserHelper.saveUserInfo(BaseApplication.getINSTANCE(), loginResultInfo, true) && UserManager.getInstance(BaseApplication.getINSTANCE()).setTokenAndLoginStatus(token, true)) {
                        String currentPhone = loginResultInfo.getUser().getMobile_phone();
                        // Stores the phone number after XOR encryption through KeyUtil;
                        // FingerPrintLoginActivity reads it back from the same file and key.
                        SPUtil.put(BaseApplication.getINSTANCE(), LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, KeyUtil.encryptByXor(currentPhone, "torderix"));
                        //发送用户登录成功消息
                        EventBus.getDefault().post(new LoginSuccEvent());
                        // Asks listeners to refresh the unread message count for the new session.
                        EventBus.getDefault().post(new CommBizEvent("BWTRefreshUnreadMsgCount", ""));
                        //异步刷新用户信息
                        CommBizManager.getInstance().refreshUserInfoAsync(BaseApplication.getINSTANCE());
                        // Records that the agreement flag is set now that login has succeeded.
                        SPUtil.put(BaseApplication.getINSTANCE(), LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, true);
                        //检测设置指纹
                        checkFingerPrintSetting(currentPhone);
                        toastMessage("登录成功");
                    } else {
                        // Resets the token to empty and marks the user logged out, so no partial
                        // session remains.
                        UserManager.getInstance(BaseApplication.getINSTANCE()).setTokenAndLoginStatus("", false);
                        toastMessage(BaseApplication.getINSTANCE().getString(R.string.userinfo_save_info_fail));
                    }
                } else {
                    // A missing result, token or user is reported as a failed login.
                    dismissLoadingDialog();
                    toastMessage(getString(R.string.user_login_fail));
                }
            }
        }, new BaseApiErrorConsumer<Throwable>(this, this) {

            @Override
            protected void handleError(Throwable throwable, boolean isApiError) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Builds a DeviceInfo from the device and app state and sends it with unionId and mCode to the
     * gateway's checkUserIdentity. On success it follows the same save, event and fingerprint
     * steps as msxIdentityCheck.
     */
    private void gatewayIdentityCheck() {
        showLoadingDialog("提示", "正在提交");
        String[] locations = DataHelper.getLocation(mContext);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setBundleId(mContext.getPackageName());
        deviceInfo.setImei(Util.getIMEI(mContext));
        deviceInfo.setImsi(Util.getIMSI(mContext));
        // Index 0 of the location array is used as longitude and index 1 as latitude, so the array
        // needs at least two entries.
        deviceInfo.setLongitude(locations[0]);
        deviceInfo.setLatitude(locations[1]);
        deviceInfo.setAppName(mContext.getResources().getString(R.string.app_name));
        deviceInfo.setAppVersion(CommonUtil.getVersion(mContext));
        // Appending "" turns the version code into a string, so a code of 42 is sent as "42".
        deviceInfo.setAppVersionCode(CommonUtil.getVersionCode(mContext) + "");
        deviceInfo.setMacAddress(Util.getMac(mContext));
        // The source type is "1" on Wi-Fi and "2" on any other connection.
        deviceInfo.setSourceType(NetUtil.isWifi(mContext) ? "1" : "2");
        if (mUserDisposable != null) {
            mUserDisposable.dispose();
        }
        mUserDisposable = com.torderix.metro.usermanager.api.bas.UserApi.checkUserIdentity(unionId, mCode, deviceInfo)
                .subscribe(new BaseApiResultConsumer<BaseResponse<LoginEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<LoginEntity> response) {
                        LoginEntity loginEntity = response.getResult();
                        String token = null;
                        if (loginEntity != null) {
                            token = loginEntity.getToken();
                        }
                        // The method returns early here, so the rest runs only with both a token
                        // and a user.
                        if (TextUtils.isEmpty(token) || loginEntity.getUser() == null) {
                            dismissLoadingDialog();
                            toastMessage(getString(R.string.user_login_fail));
                            return;
                        }
                        String currentPhone = loginEntity.getUser().getMobilePhone();
                        loginEntity.getUser().setMobilePhone(currentPhone);
                        if (UserHelper.saveUserInfo(mContext, loginEntity, true) && UserManager.getInstance(mContext).setTokenAndLoginStatus(token, true)) {
                            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, KeyUtil.encryptByXor(currentPhone, "torderix"));
                            //发送用户登录成功消息
                            EventBus.getDefault().post(new LoginSuccEvent());
                            EventBus.getDefault().post(new CommBizEvent("BWTRefreshUnreadMsgCount", ""));
                            //异步刷新用户信息
                            CommBizManager.getInstance().refreshUserInfoAsync(mContext);
                            SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, true);
                            //检测设置指纹
                            checkFingerPrintSetting(currentPhone);
                            toastMessage("登录成功");
                        } else {
                            UserManager.getInstance(mContext).setTokenAndLoginStatus("", false);
                            toastMessage(BaseApplication.getINSTANCE().getString(R.string.userinfo_save_info_fail));
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(this, this) {
                    @Override
                    protected void handleError(Throwable e, boolean isFromBusinessError) {
                        // Unlike the older check, this path shows the error's own message before
                        // dismissing the loading dialog.
                        toastMessage(e.getMessage());
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Keeps the page open only when fingerprint hardware is available and fingerprint login is not
     * yet enabled for currentPhone; in that case it shows the enable dialog, and the page closes
     * later on FingerPrintEnableResult. In every other case the page closes at once.
     */
    private void checkFingerPrintSetting(String currentPhone) {

        boolean isFingerPrintAvailable = BwtFingerPrintManager.getInstence(BaseApplication.getINSTANCE()).isFingerPrintAvailable();
        if (isFingerPrintAvailable) {
            boolean isFingerPrintEnable = FingerPrintSpHelper.isFingerPrintEnable(BaseApplication.getINSTANCE(), currentPhone);
            if (!isFingerPrintEnable) {
                // The dialog is built with the application context rather than this activity, and
                // is set to the ENABLE type for the logged-in phone.
                mFingerPrintDialog = new DefaultFingerPrintDialog.Builder(BaseApplication.getINSTANCE())
                        .setType(BwtFingerPrintDialog.DialogType.ENABLE)
                        .setMobile(currentPhone)
                        .create();
                mFingerPrintDialog.show();
                return;
            }
        }
        closeCurrPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFingerPrintEnabledEvent(FingerPrintEnableResult fingerPrintEnableResult) {
        closeCurrPage();
    }

    @Override
    public String getPageTitle() {
        return null;
    }
}
