/*
 * Drives a fingerprint dialog for enabling, disabling or logging in by fingerprint, using the
 * inherited mType, mStatus, listening calls and show hooks. For ENABLE, the user first confirms
 * through the right button and an alert before listening starts; the other types start listening
 * as soon as the view is built. requestFromService carries out the type's action: a bind request,
 * a local preference change, or a login request whose response handleResponse stores. The request
 * in flight lives in mDisposable. onDismiss cancels it, posts an EventBus result chosen by mType
 * and mStatus, and stops listening.
 */
package com.torderix.metro.basebiz.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.R;
import com.torderix.metro.basebiz.api.CommonBizApi;
import com.torderix.metro.basebiz.api.entity.LoginResultInfo;
import com.torderix.metro.basebiz.event.FingerPrintDisableResult;
import com.torderix.metro.basebiz.event.FingerPrintEnableResult;
import com.torderix.metro.basebiz.event.FingerPrintLoginResult;
import com.torderix.metro.basebiz.util.UserHelper;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.FingerPrintSpHelper;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.metro.uikit.dialog.BwtFingerPrintDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DefaultFingerPrintDialog extends BwtFingerPrintDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private ImageView mIvIcon;
    private TextView mTvContent;
    private View mLine;
    private TextView mTvButtonLeft;
    private TextView mTvButtonRight;
    private View mAboveLine;
    private LinearLayout mButtonLayout;

    /**
     * Holds the bind or login request in flight. It is replaced on each requestFromService call
     * and disposed there and in onDismiss.
     */
    private Disposable mDisposable;
    /**
     * Phone number that keys the saved fingerprint flag and is sent with the login request.
     */
    private String mMobile;

    public DefaultFingerPrintDialog(Context context, String mobile, DialogType type) {
        super(context, type);
        this.mMobile = mobile;
        setContentView(R.layout.user_dialog_default_finger_print);

        initView();
        // The dialog listens to its own dismissal so that onDismiss can broadcast the outcome.
        setOnDismissListener(this);
    }

    private void initView() {
        mIvIcon = findViewById(R.id.user_iv_finger_print_icon);
        mTvContent = findViewById(R.id.user_tv_content);
        mLine = findViewById(R.id.user_line_between_button);
        mTvButtonLeft = findViewById(R.id.user_tv_button_left);
        mTvButtonRight = findViewById(R.id.user_tv_button_right);
        mAboveLine = findViewById(R.id.user_above_line);
        mButtonLayout = findViewById(R.id.user_ll_button);

        mTvButtonLeft.setOnClickListener(this);
        mTvButtonRight.setOnClickListener(this);

        // ENABLE shows both buttons and waits for the right button. Every other type hides that
        // button and the divider.
        if (mType == DialogType.ENABLE) {
            mIvIcon.setImageResource(R.drawable.user_ic_finger_print_enable);
            mTvContent.setText(R.string.user_enable_finger_print_login);
            mTvButtonLeft.setText(R.string.user_finger_print_cancel);
            mLine.setVisibility(View.VISIBLE);
            mTvButtonRight.setVisibility(View.VISIBLE);
        } else {
            // For these types, listening starts inside the constructor, so scanning begins before
            // the caller shows the dialog.
            mIvIcon.setImageResource(R.drawable.user_ic_finger_print_verifying);
            mTvContent.setText(R.string.user_finger_print_warning);
            mTvButtonLeft.setText(R.string.user_finger_print_cancel);
            mLine.setVisibility(View.GONE);
            mTvButtonRight.setVisibility(View.GONE);

            //非开启场景下自动开始识别
            startListening();
        }
    }

    @Override
    protected void showSucceeded() {
        // Only the text depends on the type; the success icon and the hidden button row are the
        // same for all types.
        if (mType == DialogType.ENABLE) {
            mTvContent.setText(R.string.user_finger_print_open_succeed);
        } else if (mType == DialogType.DISABLE){
            mTvContent.setText(R.string.user_finger_print_close_succeed);
        } else {
            mTvContent.setText(R.string.user_finger_print_login_succeed);
        }
        mIvIcon.setImageResource(R.drawable.user_ic_finger_print_login_succ);
        mAboveLine.setVisibility(View.GONE);
        mButtonLayout.setVisibility(View.GONE);
        // Posting to the main looper runs the dismiss on the UI thread whatever thread called
        // this. The 2000 ms delay matches the timer before LoginSuccEvent in handleResponse.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DefaultFingerPrintDialog.this.dismiss();
            }
        }, 2000);
    }

    @Override
    protected void showFailed() {
        // Only the text changes, so the icon and buttons keep their current state and the user can
        // try again.
        mTvContent.setText(R.string.user_finger_print_failed);
    }

    @Override
    protected void showError() {
        if (mType == DialogType.ENABLE) {
            mIvIcon.setImageResource(R.drawable.user_ic_finger_print_login_error);
            mTvContent.setText(R.string.user_finger_print_open_error);
        } else if (mType == DialogType.DISABLE) {
            mIvIcon.setImageResource(R.drawable.user_ic_finger_print_login_error);
            mTvContent.setText(R.string.user_finger_print_close_error);
        } else {
            mIvIcon.setImageResource(R.drawable.user_ic_finger_print_login_error);
            mTvContent.setText(R.string.user_finger_print_login_error);
        }
        // The left button still just dismisses; only its label changes so the user can acknowledge
        // the error.
        mTvButtonLeft.setText(R.string.user_finger_print_ok);
    }

    @Override
    protected void requestFromService() {
        String deviceId = SharePreference.getInstance().getDeviceToken();

        // Disposing any earlier request keeps a stale response from changing mStatus or the view
        // after a retry.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mType == DialogType.ENABLE) {
            // 指纹开启
            mTvContent.setText(R.string.user_finger_print_open_verifying);
            // On success, the flag is saved as enabled for mMobile and mStatus becomes 5, which
            // onDismiss reports as FingerPrintEnableResult(true). Any error saves the flag as
            // disabled and sets mStatus to 6.
            mDisposable =
                    CommonBizApi.bindFingerPrint(UserManager.getInstance(getContext()).getUserInfo().getUserId(), deviceId).subscribe(
                            new BaseApiResultConsumer<BaseResponse>() {
                                @Override
                                protected void handleResult(BaseResponse response) throws Exception {
                                    //保存指纹开启成功到SP
                                    FingerPrintSpHelper.saveFingerPrintEnabled(getContext(), mMobile, true);
                                    mStatus = 5;

                                    showSucceeded();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    //保存指纹开启失败到SP
                                    FingerPrintSpHelper.saveFingerPrintEnabled(getContext(), mMobile, false);
                                    mStatus = 6;

                                    showError();
                                }
                            });
        } else if (mType == DialogType.DISABLE) {
            // 指纹关闭，由于只是本地部分数据的变更，所以直接响应结果
            //保存指纹关闭成功到SP
            FingerPrintSpHelper.saveFingerPrintEnabled(getContext(), mMobile, false);

            // No request is made here. onDismiss reports DISABLE success only when mStatus equals
            // 3.
            showSucceeded();
        } else {
            // 指纹登录
            mTvContent.setText(R.string.user_finger_print_verifying);

            // The login request sends the mobile number, the device token, the push token and this
            // app's package name as the terminal.
            String pushToken = SharePreference.getInstance().getPushToken();
            String opTerminal = getContext().getPackageName();
            mDisposable = CommonBizApi.loginByFingerPrint(mMobile, deviceId, pushToken, opTerminal).subscribe(
                    new BaseApiResultConsumer<BaseResponse<LoginResultInfo>>() {
                        @Override
                        protected void handleResult(BaseResponse<LoginResultInfo> response) throws Exception {
                            // getResult() may be null; handleResponse treats that case as a
                            // failure.
                            handleResponse(response.getResult());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network or API errors set mStatus to 6, which onDismiss reports as
                            // FingerPrintLoginResult(false).
                            mStatus = 6;
                            showError();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves both buttons and dispatches on the view id.
        int id = view.getId();
        if (id == R.id.user_tv_button_left) {
            onLeftClick();
        } else if (id == R.id.user_tv_button_right) {
            onRightClick();
        }
    }

    private void onLeftClick() {
        // Dismissing also fires onDismiss, so a cancel still broadcasts a result for ENABLE and
        // DISABLE.
        dismiss();
    }

    private void onRightClick() {
        // The alert's single button switches the view to the same verifying state the non-ENABLE
        // types start in, and only then starts listening.
        new BwtAlertDialog.Builder(getContext())
                .setMessage("为了开启指纹登录功能，我们即将录入您的指纹信息")
                .setButtons(new CharSequence[]{"确定"}, (dialog, which) -> {
                    mIvIcon.setImageResource(R.drawable.user_ic_finger_print_verifying);
                    mTvContent.setText(R.string.user_finger_print_warning);
                    mTvButtonLeft.setText(R.string.user_finger_print_cancel);
                    mLine.setVisibility(View.GONE);
                    mTvButtonRight.setVisibility(View.GONE);

                    startListening();
                })
                .create().show();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Cancels an unfinished bind or login so that its callback cannot update a dismissed
        // dialog.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        switch (mType) {
            case ENABLE:
                // Any status other than 5, including a dismissal before any result, reports
                // enabling as failed.
                if (mStatus == 5) {
                    //发出开启指纹登录成功的广播
                    EventBus.getDefault().post(new FingerPrintEnableResult(true));
                } else {
                    //发出开启指纹登录失败的广播
                    EventBus.getDefault().post(new FingerPrintEnableResult(false));
                }
                break;
            case DISABLE:
                if (mStatus == 3) {
                    //发出关闭指纹登录成功的广播
                    EventBus.getDefault().post(new FingerPrintDisableResult(true));
                } else {
                    //发出关闭指纹登录失败的广播
                    EventBus.getDefault().post(new FingerPrintDisableResult(false));
                }
                break;
            default:
                // Login posts an event only for status 5, 6 or 4. Any other status, for example a
                // cancel before a result, posts no login event.
                if (mStatus == 5) {
                    //发出指纹登录成功的广播
                    EventBus.getDefault().post(new FingerPrintLoginResult(true));
                } else if (mStatus == 6 || mStatus == 4) {
                    //发出指纹登录失败的广播
                    EventBus.getDefault().post(new FingerPrintLoginResult(false));
                }
                break;
        }
        // Listening is stopped after the event is posted, on every dismissal path.
        stopListening();
    }


    private void handleResponse(LoginResultInfo loginResultInfo) {
        // If loginResultInfo is null, accessToken stays null and isEmpty short-circuits, so
        // getUser() is never called on null.
        String accessToken = null;
        if (loginResultInfo != null) {
            accessToken = loginResultInfo.getToken();
        }
        if (TextUtils.isEmpty(accessToken) || loginResultInfo.getUser() == null) {
            mStatus = 6;

            showError();
        } else {
            // User info is saved first, then the token and login status. If the second step fails,
            // the token is cleared and login status set to false before reporting the error.
            if (UserHelper.saveUserInfo(getContext(), loginResultInfo, true)) {
                if (UserManager.getInstance(getContext()).setTokenAndLoginStatus(accessToken, true)) {
                    // The current mobile number is stored XOR-encrypted through KeyUtil in the
                    // login preferences file.
                    String mobilePhone = loginResultInfo.getUser().getMobile_phone();
                    // 保存当前登录用户的手机号
                    SPUtil.put(getContext(), UserHelper.LOGIN_SP_FILE_NAME, UserHelper.LOGIN_SP_CURR_MOBILE_KEY, KeyUtil.encryptByXor(mobilePhone, "torderix"));

                    // 2秒后发出登录成功的消息
                    Observable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    //发送登陆成功广播
                                    EventBus.getDefault().post(new LoginSuccEvent());
                                }
                            });

                    // The 2-second timer's subscription is not kept in mDisposable, so dismissing
                    // the dialog does not cancel LoginSuccEvent. The user info refresh starts
                    // right away.
                    CommBizManager.getInstance().refreshUserInfoAsync(getContext());

                    // 标记用户已同意数据使用协议
                    SPUtil.put(getContext(), UserHelper.LOGIN_SP_FILE_NAME, UserHelper.LOGIN_SP_AGREEMENT_KEY, true);
                    // Status 5 is set only after every save. showSucceeded then closes the dialog
                    // after 2000 ms, about when LoginSuccEvent is posted.
                    mStatus = 5;

                    //指纹识别登录成功
                    showSucceeded();
                } else {
                    UserManager.getInstance(getContext()).setTokenAndLoginStatus("", false);
                    mStatus = 6;

                    //指纹识别登录失败
                    showError();
                }
            } else {
                // When saveUserInfo fails, the token is left untouched and an error is shown.
                mStatus = 6;

                //指纹识别登录失败
                showError();
            }
        }
    }


    /**
     * 指纹框构建工具
     */
    public static class Builder {
        private Context mContext;
        private String mMobile;
        /**
         * Passed to the base constructor. initView, requestFromService and onDismiss all branch on
         * it.
         */
        private DialogType mType;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setType(DialogType type) {
            this.mType = type;
            return this;
        }


        /**
         * 设置当前用户的手机号
         *
         * @param mobile 当前用户手机号
         */
        public Builder setMobile(String mobile) {
            this.mMobile = mobile;
            return this;
        }

        /**
         * Builds a new dialog on each call. For non-ENABLE types, its constructor already starts
         * listening.
         */
        public DefaultFingerPrintDialog create() {
            return new DefaultFingerPrintDialog(mContext, mMobile, mType);
        }
    }
}
