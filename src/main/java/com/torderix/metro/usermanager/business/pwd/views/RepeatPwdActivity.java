/*
 * Shows the second password step, where the user types the password again and submits both entries
 * to ResetPwdPresenter. It reads phone, code, auth id, first password and flag from the saved
 * state or the launching intent, and saves them again on save. The presenter is attached in
 * onCreate and detached in onDestroy. Text changes go to onInputContentChanged, and a next click
 * hides the keyboard and calls onSubmit. Unlike PwdActivity it has no cancel lock and clears the
 * field on every resume.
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
import com.torderix.metro.usermanager.business.pwd.IOldResetPwdView;
import com.torderix.metro.usermanager.business.pwd.presenter.ResetPwdPresenter;

public class RepeatPwdActivity extends BaseActivity implements IOldResetPwdView {
    @BindView(R2.id.et_pwd)
    BwtMaterialEditText etPwd;
    @BindView(R2.id.btn_next)
    Button btnNext;
    @BindView(R2.id.tv_second_title)
    TextView tvSecondTitle;
    @BindView(R2.id.iv_head_back)
    ImageView ivHeadBack;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.rootview)
    ConstraintLayout rootview;
    private ResetPwdPresenter mPresenter;
    private String mMobile;
    private String mCode;
    private String mAuthId;
    /**
     * The password from the first step, passed unchanged to onSubmit alongside the re-entered one.
     */
    private String mPwd;
    /**
     * Defaults to 0 when the intent lacks "pwd_type".
     */
    private int mFlag;

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_new_repeat_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (LoginManager.getInstance().isShowBG()){
            // setTheme must precede super.onCreate, and rootview must be bound once it returns.
            setTheme(R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
            rootview.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        }else{
            super.onCreate(savedInstanceState);
        }
        // FLAG_SECURE keeps both password screens out of screenshots.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (savedInstanceState != null) {
            mMobile = savedInstanceState.getString("phone");
            mCode = savedInstanceState.getString("code");
            mAuthId = savedInstanceState.getString("auth_id");
            // The first password is restored too, so a recreated page can still submit both
            // values.
            mPwd = savedInstanceState.getString("pwd");
            mFlag = savedInstanceState.getInt("pwd_type");
        } else {
            Intent intent = getIntent();
            mMobile = intent.getStringExtra("phone");
            mCode = intent.getStringExtra("code");
            mAuthId = intent.getStringExtra("auth_id");
            mPwd = intent.getStringExtra("pwd");
            mFlag = intent.getIntExtra("pwd_type", 0);
        }
        if(LoginManager.getInstance().isEnableHardPassword()){
            tvSecondTitle.setText(getResources().getString(R.string.user_login_pwd_warning_hard));
        }
        mPresenter = new ResetPwdPresenter(this);
        mPresenter.attachView(this);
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
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so re-entry starts empty.
        // Setting the text also fires the watcher, which passes "" to onInputContentChanged.
        etPwd.setText("");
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
        // Saved with the other inputs so the first password survives recreation.
        outState.putString("pwd", mPwd);
        outState.putInt("pwd_type", mFlag);
    }

    @Override
    public void updateSubmitButtonStatus(boolean enable) {
        btnNext.setEnabled(enable);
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
            // Trimmed just as PwdActivity trims the first entry, so both values reach onSubmit
            // without surrounding spaces.
            String pwd = etPwd.getText().toString().trim();
            // The keyboard is hidden before submitting so it does not cover any result the submit
            // shows.
            DeviceUtil.hideInputKeyboard(this);
            mPresenter.onSubmit(mMobile, mCode, mAuthId, mPwd, pwd, mFlag);
        }
    }
}
