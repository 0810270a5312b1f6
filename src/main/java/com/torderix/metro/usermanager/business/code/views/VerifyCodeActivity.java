/*
 * Drives a single screen that sends a verification code to a phone number and collects the code
 * for one of six flows, chosen by the "code_type" extra. onCreate reads the phone and type from
 * saved state or the intent, builds a NewVerifyCodePresenter, then triggers the first send. For
 * the modify-password type, that send waits until the user confirms a dialog. The presenter
 * changes the UI back through the View methods, and user taps are routed into the presenter by
 * onViewClicked. mCode is shared state: the code-input listener writes it, and the Next handler
 * reads it.
 */
package com.torderix.metro.usermanager.business.code.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.tools.StatusBarUtil;
import com.torderix.metro.uikit.vercode.VerificationAction;
import com.torderix.metro.uikit.vercode.VerificationCodeEditText;
import com.torderix.metro.usermanager.LoginManager;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.R2;
import com.torderix.metro.usermanager.business.code.NewVerifyCodeContract;
import com.torderix.metro.usermanager.business.code.persenter.NewVerifyCodePresenter;
import com.torderix.metro.usermanager.utils.PhoneUtils;

public class VerifyCodeActivity extends BaseActivity implements NewVerifyCodeContract.View {

    /**
     * The type values are compared with TextUtils.equals and switch, so callers must pass these
     * exact strings as the "code_type" extra.
     */
    public static final String TYPE_REGISTER = "0";
    public static final String TYPE_LOGIN = "1";
    public static final String TYPE_FORGOT_PWD = "2";
    public static final String TYPE_MODIFY_PWD = "3";
    public static final String TYPE_CHANGE_PHONE = "4";

    public static final String TYPE_AUTHLOGIN_BINDPHONE = "5";

    @BindView(R2.id.iv_head_back)
    ImageView ivHeadBack;
    @BindView(R2.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_second_title)
    TextView tvSecondTitle;
    @BindView(R2.id.et_code)
    VerificationCodeEditText etCode;
    @BindView(R2.id.tv_resend_code)
    TextView tvResendCode;
    @BindView(R2.id.tv_no_code_warning)
    TextView tvNoCodeWarning;
    @BindView(R2.id.btn_next)
    Button btnNext;
    @BindView(R2.id.tv_login_by_pwd)
    TextView tvLoginByPwd;
    @BindView(R2.id.tv_carbon_agreenment)
    TextView tvCarbonAgreenment;
    @BindView(R2.id.carbonAgreement)
    CheckBox carbonAgreement;
    @BindView(R2.id.rootview)
    ConstraintLayout rootview;
    /**
     * Created and attached in onCreate and detached in onDestroy, so it is non-null for the whole
     * visible life of the screen.
     */
    private NewVerifyCodePresenter mPresenter;

    /**
     * Target phone number, used for every send and for the Next and password-login actions.
     */
    private String mMobile;

    private String mCodeType;

    /**
     * Holds the full code only while all cells are filled; otherwise null.
     */
    private String mCode;

    /**
     * The two auth values stay null unless mCodeType is TYPE_AUTHLOGIN_BINDPHONE.
     */
    private String authOpenType;

    private String authOpenId;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_verify_code;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.user_new_login_code_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With the background theme, the theme must be set before super.onCreate. rootview is
        // padded only after super.onCreate because it relies on the views having been bound by
        // then, and the top padding keeps content below the translucent status bar.
        if (LoginManager.getInstance().isShowBG()) {
            setTheme(R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
            rootview.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        } else {
            super.onCreate(savedInstanceState);
        }

        // On recreation, phone and type come from the saved bundle written in onSaveInstanceState.
        // Otherwise they come from the launching intent.
        if (savedInstanceState != null) {
            mMobile = savedInstanceState.getString("phone");
            mCodeType = savedInstanceState.getString("code_type");
        } else {
            mMobile = getIntent().getStringExtra("phone");
            mCodeType = getIntent().getStringExtra("code_type");
        }
        // A missing or empty type falls back to the register flow.
        if (TextUtils.isEmpty(mCodeType)) {
            mCodeType = TYPE_REGISTER;
        }
        // The number of input cells equals the maximum code length, which is also the length
        // onVerCodeChanged checks against.
        etCode.setFigures(LoginManager.getMaxCodeLength());
        // 修改密码或者修改号码都不需要输入电话号码，直接使用用户电话号码
        if (TextUtils.isEmpty(mMobile) && (TextUtils.equals(mCodeType, TYPE_MODIFY_PWD)
                || TextUtils.equals(mCodeType, TYPE_CHANGE_PHONE))) {
            // This fallback applies only when no phone was passed and the type is modify-password
            // or change-phone.
            mMobile = UserManager.getInstance(this).getUserInfo().getMobile();
        }

        // The auth extras are read from the intent, not the saved bundle, so they are not part of
        // the saved state.
        if (TextUtils.equals(mCodeType, TYPE_AUTHLOGIN_BINDPHONE)) {
            authOpenType = getIntent().getStringExtra("opentype");
            authOpenId = getIntent().getStringExtra("openid");
        }


        tvSecondTitle.setText(getString(R.string.user_new_login_code_send_phone, PhoneUtils.encryptPhoneNumber(mMobile)));
        // The presenter is attached before init and sendVerifyCode, so any callback it makes to
        // this view during those calls has a target.
        mPresenter = new NewVerifyCodePresenter(this);
        mPresenter.attachView(this);

        mPresenter.init(mCodeType);

        if (TextUtils.equals(mCodeType, TYPE_MODIFY_PWD)) {
            // For modify-password, no code is sent until the user picks the second dialog button
            // (which == 1). Cancel leaves the screen without a sent code until resend is tapped.
            showAlertDialog(getString(R.string.bwt_hint),
                    String.format(getString(R.string.user_modify_pwd_warning), PhoneUtils.encryptPhoneNumber(mMobile)),
                    new String[]{getString(R.string.bwt_cancel), getString(R.string.bwt_confirm)},
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int which) {
                            if (which == 1) {
                                mPresenter.sendVerifyCode(mMobile);
                            }
                        }
                    });
        } else {
            mPresenter.sendVerifyCode(mMobile);
        }

        // mCode is only set when all cells are filled. onVerCodeChanged clears mCode and disables
        // the Next button whenever fewer cells are filled.
        etCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // For example, with a maximum length of 6 and 5 characters entered, the code is
                // cleared and Next is disabled. A full-length change is left to onInputCompleted.
                if (s == null || s.length() < LoginManager.getMaxCodeLength()) {
                    mCode = null;
                    setNextBtnEnabled(false);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                mCode = s.toString();
                // The presenter decides whether Next becomes enabled for the completed code.
                mPresenter.checkNextBtnStatus(mCode);
            }
        });

        // The agreement checkbox and text appear only in the register flow and only when
        // isOpenCarbon returns a positive value. Otherwise both keep their layout visibility.
        if (LoginManager.getInstance().isOpenCarbon() > 0 && TYPE_REGISTER.equals(mCodeType)) {
            carbonAgreement.setVisibility(View.VISIBLE);
            tvCarbonAgreenment.setVisibility(View.VISIBLE);
            carbonAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each check change is forwarded, so the presenter holds the current checked
                    // state.
                    mPresenter.checkCarbon(isChecked);
                }
            });

            // Builds three font runs: the checkbox hint and the trailing content in the primary
            // text color, and the agreement name, padded by spaces, in the login UI color.
            String carbonAgreementStyle = "<p><font color=\"" +
                    getResources().getColor(R.color.bwt_primary_text_color) + "\">" + getString(R.string.user_checkbox_hint) +
                    "</font>" +
                    "<font color=\"" + getResources().getColor(R.color.bwt_primary_ui_color_login) + "\">" +
                    " " + getString(R.string.user_carbon_agreement_name) + " " +
                    "</font>" +
                    "<font color=\"" + getResources().getColor(R.color.bwt_primary_text_color) + "\">" +
                    getString(R.string.user_carbon_agreement_content) + "</font></p>";

            tvCarbonAgreenment.setText(Html.fromHtml(carbonAgreementStyle));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Styling is re-applied on every resume, not only at creation.
        initView();
    }

    private void initView() {
        // Only the background theme needs these overrides; the default layout styling is left as
        // is.
        if (LoginManager.getInstance().isShowBG()) {
            ivHeadBack.setColorFilter(Color.WHITE);
            tvTitle.setTextColor(Color.WHITE);
            tvSecondTitle.setTextColor(Color.WHITE);
            tvSecondTitle.setAlpha(0.7f);
            etCode.setHintTextColor(getResources().getColor(R.color.user_text_hint_color));
            tvLoginByPwd.setTextColor(getResources().getColor(R.color.color_1e1e1e));
            etCode.setTextColor(Color.WHITE);
            etCode.setCursorColor(getResources().getColor(R.color.user_text_hint_color));
            rootview.setBackgroundResource(R.drawable.login_bg);
            // The cell colors, focus and redraw are deferred with post so they run after the views
            // currently queued work on the UI thread.
            etCode.post(() -> {
                etCode.setBottomSelectedColor(R.color.user_text_span_color);
                etCode.setBottomNormalColor(R.color.user_text_span_color);
                etCode.requestFocus();
                etCode.invalidate();
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy stops the presenter from calling back into a destroyed
        // view.
        mPresenter.detachView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only phone and type are saved; the keys must match those read in onCreate.
        outState.putString("phone", mMobile);
        outState.putString("code_type", mCodeType);
    }

    @Override
    public void showResendCodeText(String timeString) {
        tvResendCode.setText(timeString);
    }

    @Override
    public void switchViewByType(String type) {
        // Only the login type shows the password-login link. An unknown type leaves the button
        // text and link visibility unchanged.
        switch (type) {
            case TYPE_REGISTER:
                btnNext.setText(R.string.user_register);
                tvLoginByPwd.setVisibility(View.GONE);
                break;
            case TYPE_LOGIN:
                btnNext.setText(R.string.user_login);
                tvLoginByPwd.setVisibility(View.VISIBLE);
                break;
            case TYPE_FORGOT_PWD:
            case TYPE_MODIFY_PWD:
                btnNext.setText(R.string.user_next_step);
                tvLoginByPwd.setVisibility(View.GONE);
                break;
            case TYPE_CHANGE_PHONE:
                btnNext.setText(R.string.qrcode_ok);
                tvLoginByPwd.setVisibility(View.GONE);
                break;
            case TYPE_AUTHLOGIN_BINDPHONE:
                btnNext.setText(R.string.login_authlogin_submit);
                tvLoginByPwd.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void enableSendCodeBtn() {
        // Once shown, the no-code warning stays visible, because disableSendCodeBtn does not hide
        // it again.
        tvNoCodeWarning.setVisibility(View.VISIBLE);
        tvResendCode.setTextColor(getResources().getColor(R.color.bwt_primary_ui_color_login));
        tvResendCode.setClickable(true);
    }

    @Override
    public void disableSendCodeBtn() {
        // The disabled color follows the theme: dimmed white on the background image, the
        // secondary color otherwise.
        if (LoginManager.getInstance().isShowBG()) {
            tvResendCode.setTextColor(Color.WHITE);
            tvResendCode.setAlpha(0.7f);
        } else {
            tvResendCode.setTextColor(getResources().getColor(R.color.user_new_login_second_color));
        }
        // Making the text non-clickable blocks resend taps while it is disabled.
        tvResendCode.setClickable(false);
    }

    @Override
    public void focusCodeEditText() {
        etCode.requestFocus();
    }

    @Override
    public void setNextBtnEnabled(boolean enabled) {
        btnNext.setEnabled(enabled);
    }

    @OnClick({R2.id.iv_head_back, R2.id.tv_resend_code, R2.id.tv_no_code_warning, R2.id.btn_next, R2.id.tv_login_by_pwd, R2.id.tv_carbon_agreenment})
    public void onViewClicked(View view) {
        // A single handler serves all six clickable views, dispatching by view id.
        int id = view.getId();
        if (id == R.id.iv_head_back) {
            closeCurrPage();
        } else if (id == R.id.tv_resend_code) {
            // Clearing the cells also clears mCode through onVerCodeChanged until new input
            // completes.
            etCode.setText("");
            mPresenter.sendVerifyCode(mMobile);
        } else if (id == R.id.tv_no_code_warning) {
            mPresenter.onCannotReceiveCodeClick();
        } else if (id == R.id.btn_next) {
            // The keyboard is hidden before the presenter acts on the code, which may navigate
            // away.
            KeyBoardUtil.hideKeyboard(this);
            mPresenter.onNextBtnClick(mMobile, mCode, authOpenType, authOpenId);
        } else if (id == R.id.tv_login_by_pwd) {
            // The phone is passed along so the password login can start with the same number.
            mPresenter.onLoginByPwdClick(mMobile);
        } else if (id == R.id.tv_carbon_agreenment) {
            mPresenter.onCarbonAgreementClick();
        }

    }

    @Override
    public void onComplete() {

    }
}
