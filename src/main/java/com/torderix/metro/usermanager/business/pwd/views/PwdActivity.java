/*
 * Shows the first password-entry screen and hands the entry, together with phone, code, auth id
 * and flag, to PwdPresenter, which checks it and opens the repeat step. Inputs come from the saved
 * state on recreation and from the launching intent otherwise, and are saved again in
 * onSaveInstanceState. The presenter is attached in onCreate and detached in onDestroy. It drives
 * the title, back-button visibility, submit enabling and page closing through this class's
 * PwdContract.View methods. When LoginManager's background mode is on, the page switches to white
 * text over an image background.
 */
package com.torderix.metro.usermanager.business.pwd.views;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DeviceUtil;
import com.torderix.metro.tools.StatusBarUtil;
import com.torderix.metro.uikit.BwtMaterialEditText;
import com.torderix.metro.usermanager.LoginManager;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.R2;
import com.torderix.metro.usermanager.business.pwd.PwdContract;
import com.torderix.metro.usermanager.business.pwd.presenter.PwdPresenter;

public class PwdActivity extends BaseActivity implements PwdContract.View {
    /**
     * Values carried as "pwd_type" and passed to the presenter's init.
     */
    public static final int FLAG_INIT_PWD = 0;
    public static final int FLAG_FORGOT_PWD = 1;
    public static final int FLAG_MODIFY_PWD = 2;
    @BindView(R2.id.iv_head_back)
    ImageView ivHeadBack;
    @BindView(R2.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_second_title)
    TextView tvSecondTitle;
    @BindView(R2.id.et_pwd)
    BwtMaterialEditText etPwd;
    @BindView(R2.id.btn_next)
    Button btnNext;
    @BindView(R2.id.rootview)
    ConstraintLayout rootview;
    private PwdPresenter mPresenter;
    private String mMobile;
    private String mCode;
    private String mAuthId;
    /**
     * Used when the intent has no "pwd_type".
     */
    private int mFlag = FLAG_INIT_PWD;
    /**
     * Set by the presenter through setCancelable; when false, onBackPressed ignores the system
     * back key.
     */
    private boolean cancelable = true;

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_new_set_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (LoginManager.getInstance().isShowBG()){
            // setTheme has to come before super.onCreate to take effect. rootview is used right
            // after it, so the views must already be bound when super.onCreate returns.
            setTheme(R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
            // Top padding equal to the status-bar height keeps the content below the translucent
            // status bar.
            rootview.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        }else{
            super.onCreate(savedInstanceState);
        }
        // FLAG_SECURE stops screenshots and display on non-secure screens while a password is on
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (savedInstanceState != null) {
            mMobile = savedInstanceState.getString("phone");
            mCode = savedInstanceState.getString("code");
            mAuthId = savedInstanceState.getString("auth_id");
            // A missing key yields 0, which is FLAG_INIT_PWD.
            mFlag = savedInstanceState.getInt("pwd_type");
        } else {
            Intent intent = getIntent();
            mMobile = intent.getStringExtra("phone");
            mCode = intent.getStringExtra("code");
            mAuthId = intent.getStringExtra("auth_id");
            mFlag = intent.getIntExtra("pwd_type", FLAG_INIT_PWD);
        }
        if(LoginManager.getInstance().isEnableHardPassword()){
            // Shown only in hard-password mode; otherwise the subtitle keeps its layout text.
            tvSecondTitle.setText(getResources().getString(R.string.user_login_pwd_warning_hard));
        }
        mPresenter = new PwdPresenter(this);
        mPresenter.attachView(this);
        // Must follow attachView because init calls view methods.
        mPresenter.init(mFlag);
        DeviceUtil.showInputKeyboard(etPwd);
        initView();
    }

    private void initView() {
        if (LoginManager.getInstance().isShowBG()){
            ivHeadBack.setColorFilter(Color.WHITE);
            tvTitle.setTextColor(Color.WHITE);
            tvSecondTitle.setTextColor(Color.WHITE);
            tvSecondTitle.setAlpha(0.7f);
            etPwd.setHintTextColor(getResources().getColor(R.color.user_text_hint_color));
            etPwd.setTextColor(Color.WHITE);
            rootview.setBackgroundResource(R.drawable.login_bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone", mMobile);
        outState.putString("code", mCode);
        outState.putString("auth_id", mAuthId);
        outState.putInt("pwd_type", mFlag);
    }

    @Override
    public void showTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void updateSubmitButtonStatus(boolean enable) {
        btnNext.setEnabled(enable);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Hides the on-screen back arrow as well, so a non-cancelable page has no way back at all.
        ivHeadBack.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    }

    @OnTextChanged(value = R2.id.et_pwd, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void phoneTextChanged(Editable editable) {
        mPresenter.onInputContentChanged(editable.toString());
    }

    @OnClick({R2.id.iv_head_back, R2.id.btn_next})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_head_back) {
            closeCurrPage();
        } else if (id == R.id.btn_next) {
            // Leading and trailing spaces are dropped, so " abcdefgh " is submitted as "abcdefgh".
            String pwd = etPwd.getText().toString().trim();
            mPresenter.onNextBtnClick(mMobile, mCode, mAuthId, pwd, mFlag);
        }
    }

    @Override
    public void onBackPressed() {
        // With FLAG_INIT_PWD the presenter makes the page non-cancelable, so back presses do
        // nothing.
        if (!cancelable) {
            return;
        }
        super.onBackPressed();
    }
}
