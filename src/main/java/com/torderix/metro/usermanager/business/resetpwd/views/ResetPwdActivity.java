/*
 * Older forgot-password page. The activity sends the SMS code itself through UserApi and keeps
 * that one request in mSendDisposable. All other logic goes through ResetPwdPresenter, which gets
 * both passwords on each edit and the whole form on submit. The submit button starts disabled and
 * changes only through updateSubmitButtonStatus.
 */
package com.torderix.metro.usermanager.business.resetpwd.views;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import android.os.Bundle;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.usermanager.business.login.views.FormActivity;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.api.bas.UserApi;
import com.torderix.metro.usermanager.business.pwd.IOldResetPwdView;
import com.torderix.metro.usermanager.business.pwd.presenter.ResetPwdPresenter;

import io.reactivex.disposables.Disposable;

/**
 * Older forgot-password page: phone, SMS code and the new password twice on one page. The code is
 * sent with the forgot-password SMS type ("3"); submitting goes through ResetPwdPresenter's
 * forgot-password path (type 1). Views are bound by the committed ResetPwdActivity_ViewBinding.
 */
public class ResetPwdActivity extends FormActivity implements IOldResetPwdView {

    BwtTopBarView mTopBar;
    MaterialEditText mEtPhone;
    MaterialEditText mEtCode;
    Button mBtnGetCode;
    MaterialEditText mEtPwd1;
    MaterialEditText mEtPwd2;
    Button mBtnLogin;
    RelativeLayout mRlPhone;
    LinearLayout rootview;

    private ResetPwdPresenter mPresenter;
    /**
     * Holds the latest send-code request; it is replaced on each tap and disposed in onDestroy, so
     * no toast fires after the page is gone.
     */
    private Disposable mSendDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ResetPwdPresenter(this);
        mPresenter.attachView(this);
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            edit(R.id.et_phone).setText(phone);
        }
        updateSubmitButtonStatus(false);
    }

    @Override
    protected void onDestroy() {
        if (mSendDisposable != null) {
            mSendDisposable.dispose();
        }
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_reset_pwd;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.user_new_login_forgot_pwd_title);
    }

    void phoneTextChanged(Editable s) {
        // Only exactly 11 trimmed characters enable the code button; 10 digits or 12 keep it
        // disabled.
        mBtnGetCode.setEnabled(text(R.id.et_phone).length() == 11);
    }

    void textChanged(Editable s) {
        // Both passwords are passed on every edit of either field, so the presenter always gets
        // the current pair.
        mPresenter.checkAllPasswordIsRight(text(R.id.ed_pwd_1), text(R.id.ed_pwd_2));
    }

    void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_get_code) {
            // A tap while a send is still pending cancels it, so only the latest request can show
            // a toast.
            if (mSendDisposable != null) {
                mSendDisposable.dispose();
            }
            // Success shows a fixed "sent" toast; failure shows the exception's message.
            mSendDisposable = UserApi.sendVerifyCode(text(R.id.et_phone), "3").subscribe(
                    r -> toastMessage(getString(R.string.user_login_code_has_sent)),
                    e -> toastMessage(e.getMessage()));
        } else if (id == R.id.btn_login) {
            KeyBoardUtil.hideKeyboard(this);
            // The auth id is "" on this page, and both new-password entries are passed in the
            // order typed.
            mPresenter.onSubmit(text(R.id.et_phone), text(R.id.et_code), "", text(R.id.ed_pwd_1), text(R.id.ed_pwd_2), 1);
        }
    }

    @Override
    public void updateSubmitButtonStatus(boolean enabled) {
        mBtnLogin.setEnabled(enabled);
    }
}
