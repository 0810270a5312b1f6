/*
 * Older SMS-code login page. The phone field gates the send-code button, and every edit asks the
 * presenter to recheck the login button. The login click checks the agreement box before handing
 * phone and code to the presenter. The presenter works the page through the callbacks below:
 * button states, focus on the code field, the resend countdown text, and closing the page on
 * completion.
 */
package com.torderix.metro.usermanager.business.login.views;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.uikit.TorderixCheckbox;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.business.code.NewVerifyCodeContract;
import com.torderix.metro.usermanager.business.code.persenter.NewVerifyCodePresenter;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;
import com.torderix.router.Router;

/**
 * Older SMS-code login page (phone, code and agreement on one page). It drives NewVerifyCodePresenter
 * in its code-login type "1". Views are bound by the committed QuickLoginActivity_ViewBinding.
 */
public class QuickLoginActivity extends FormActivity implements NewVerifyCodeContract.View {

    BwtTopBarView mTopBar;
    MaterialEditText mEtPhone;
    MaterialEditText mEtCode;
    Button mBtnGetCode;
    Button mBtnLogin;
    TorderixCheckbox mCbAgreement;

    private NewVerifyCodePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new NewVerifyCodePresenter(this);
        mPresenter.attachView(this);
        // Type "1" is set right after attach, before any user input reaches the presenter.
        mPresenter.init("1");
        // Login starts disabled, and only setNextBtnEnabled changes it.
        setNextBtnEnabled(false);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_quick_login;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.user_quick_login);
    }

    void phoneTextChanged(Editable s) {
        // Only exactly 11 trimmed characters enable sending. "138 0013 8000" has 13 characters
        // with its inner spaces and stays disabled, while 11 digits with only surrounding spaces
        // still count as 11.
        mBtnGetCode.setEnabled(text(R.id.ql_et_phone).length() == 11);
        // A phone edit also rechecks the login button, not only a code edit, and it passes the
        // current code text.
        mPresenter.checkNextBtnStatus(text(R.id.ql_et_code));
    }

    void codeTextChanged(Editable s) {
        mPresenter.checkNextBtnStatus(text(R.id.ql_et_code));
    }

    void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ql_btn_get_code) {
            mPresenter.sendVerifyCode(text(R.id.ql_et_phone));
        } else if (id == R.id.ql_btn_login) {
            // Without the agreement ticked, the click only shows a toast: the keyboard stays up
            // and nothing is sent.
            if (!mCbAgreement.isChecked()) {
                toastMessage(getString(R.string.login_please_agree_the_protocol));
                return;
            }
            KeyBoardUtil.hideKeyboard(this);
            // The last two arguments are null on this page.
            mPresenter.onNextBtnClick(text(R.id.ql_et_phone), text(R.id.ql_et_code), null, null);
        } else if (id == R.id.ql_tv_regist) {
            Router.getInstance().buildWithUrl("msx://m.torderix.com/login/mobile").navigation(this);
        } else if (id == R.id.ql_tv_login_pwd) {
            mPresenter.onLoginByPwdClick(text(R.id.ql_et_phone));
        } else if (id == R.id.tv_quicklogin_agreenment) {
            MobileActivity.Companion.showProtocolDialog(this, null);
        } else if (id == R.id.ql_bg) {
            KeyBoardUtil.hideKeyboard(this);
        }
    }

    @Override
    public void enableSendCodeBtn() {
        mBtnGetCode.setEnabled(true);
    }

    @Override
    public void disableSendCodeBtn() {
        mBtnGetCode.setEnabled(false);
    }

    @Override
    public void focusCodeEditText() {
        edit(R.id.ql_et_code).requestFocus();
    }

    @Override
    public void setNextBtnEnabled(boolean enabled) {
        mBtnLogin.setEnabled(enabled);
    }

    @Override
    public void onComplete() {
        closeCurrPage();
    }

    @Override
    public void switchViewByType(String type) {
    }

    @Override
    public void showResendCodeText(String timeString) {
        // Shows the countdown text exactly as the presenter builds it.
        mBtnGetCode.setText(timeString);
    }
}
