/*
 * Shows the password step of a phone-number login: the number arrives in the intent extra "phone",
 * the user types a password, and every action is handed to a PwdLoginPresenter. The presenter is
 * created and attached in onCreate and detached in onDestroy. It answers through the
 * PwdLoginContract.View methods, which enable the submit button, show or hide the forgot-password
 * link and set the hint line. The number survives recreation through the saved-state bundle under
 * the same key. When LoginManager asks for a background, a white-on-image look with a translucent
 * status bar replaces the default styling.
 */
package com.torderix.metro.usermanager.business.login.views;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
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
import com.torderix.metro.tools.StatusBarUtil;
import com.torderix.metro.uikit.BwtMaterialEditText;
import com.torderix.metro.usermanager.LoginManager;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.R2;
import com.torderix.metro.usermanager.business.login.PwdLoginContract;
import com.torderix.metro.usermanager.business.login.presenter.PwdLoginPresenter;

public class NewPwdLoginActivity extends BaseActivity implements PwdLoginContract.View {

    @BindView(R2.id.iv_head_back)
    ImageView ivHeadBack;
    @BindView(R2.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.et_pwd)
    BwtMaterialEditText etPwd;
    @BindView(R2.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R2.id.btn_next)
    Button btnNext;
    @BindView(R2.id.tv_login_by_code)
    TextView tvLoginByCode;
    @BindView(R2.id.tv_second_title)
    TextView tvSecondTitle;
    @BindView(R2.id.rootview)
    ConstraintLayout rootview;

    /**
     * Phone number this login is for; read in onCreate and written back in onSaveInstanceState so
     * it survives the activity being recreated.
     */
    private String mMobile;
    private PwdLoginPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_new_pwd_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate so the theme is in effect when views are
        // created. The status bar is then made translucent over the content, so the root is padded
        // down by the bar's height.
        if (LoginManager.getInstance().isShowBG()) {
            setTheme(R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
            rootview.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        } else {
            super.onCreate(savedInstanceState);
        }
        // A non-null bundle means the activity is being recreated, so the saved number is used
        // instead of the launching intent's extra, mirroring onSaveInstanceState.
        if (savedInstanceState != null) {
            mMobile = savedInstanceState.getString("phone");
        } else {
            mMobile = getIntent().getStringExtra("phone");
        }
        // The presenter must exist before any text-change or click callback can run, since those
        // call it directly.
        mPresenter = new PwdLoginPresenter(this);
        mPresenter.attachView(this);
        initView();
    }

    private void initView() {
        // Recolours the header, titles and password field to white for the background image; the
        // hint line is dimmed to 70% opacity so it reads as secondary to the title.
        if (LoginManager.getInstance().isShowBG()) {
            ivHeadBack.setColorFilter(Color.WHITE);
            tvTitle.setTextColor(Color.WHITE);
            tvSecondTitle.setTextColor(Color.WHITE);
            tvSecondTitle.setAlpha(0.7f);
            etPwd.setHintTextColor(getResources().getColor(R.color.user_text_hint_color));
            tvLoginByCode.setTextColor(getResources().getColor(android.R.color.white));
            etPwd.setTextColor(Color.WHITE);
            rootview.setBackgroundResource(R.drawable.login_bg);
            // Only the translucent status bar of this mode needs the content pushed below it.
            rootview.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, not only the first show, so a password typed earlier
        // is never left in the field. Setting the text also fires the text-change callback, so the
        // presenter sees the empty input.
        etPwd.setText("");
        requestFocus();
    }

    private void requestFocus() {
        etPwd.requestFocus();
        showSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate, ending the link set up there.
        mPresenter.detachView();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone", mMobile);
    }

    @Override
    public void updateSubmitButtonStatus(boolean enable) {
        // A disabled button dispatches no clicks, so this state is what gates the btn_next branch
        // of onViewClicked.
        btnNext.setEnabled(enable);
    }

    @Override
    public void showForgotButton(boolean visible) {
        // GONE rather than INVISIBLE, so the link takes no space in the layout while hidden.
        if(visible){
            tvForgetPwd.setVisibility(View.VISIBLE);
        }else {
            tvForgetPwd.setVisibility(View.GONE);
        }
    }

    @Override
    public void updatePasswordHint(String hint) {
        tvSecondTitle.setText(hint);
    }

    /**
     * Fires after each edit of the password field, including the clearing in onResume, and passes
     * the full current text, untrimmed, to the presenter.
     */
    @OnTextChanged(value = R2.id.et_pwd, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void phoneTextChanged(Editable editable) {
        mPresenter.onInputContentChanged(editable.toString());
    }

    @OnClick({R2.id.iv_head_back, R2.id.tv_forget_pwd, R2.id.btn_next, R2.id.tv_login_by_code})
    public void onViewClicked(View view) {
        // The four ids listed in the annotation each need a branch here; an id added there without
        // one would be silently ignored.
        int i = view.getId();
        if (i == R.id.iv_head_back) {
            closeCurrPage();
        } else if (i == R.id.tv_forget_pwd) {
            mPresenter.onForgotClick(mMobile);
        } else if (i == R.id.btn_next) {
            // Trimmed only at submit, so leading or trailing spaces are dropped; an all-space
            // entry reaches doLogin as an empty string.
            String pwd = etPwd.getText().toString().trim();
            mPresenter.doLogin(mMobile, pwd);
        } else if (i == R.id.tv_login_by_code) {
            //切换验证码登录
            mPresenter.switchLoginType(mMobile);
        }
    }
}
