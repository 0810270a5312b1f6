/*
 * Older password login page that reads phone and password straight from the layout by id and hands
 * them to PwdLoginPresenter. onCreate attaches the presenter, fills the phone from the "phone"
 * extra when one is given and reports the current password once. Edits and clicks then feed the
 * presenter until onDestroy detaches it.
 */
package com.torderix.metro.usermanager.business.login.views;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.business.login.PwdLoginContract;
import com.torderix.metro.usermanager.business.login.presenter.PwdLoginPresenter;
import com.torderix.router.Router;

/**
 * Older password login page (phone + password on one page). It drives the same PwdLoginPresenter
 * as NewPwdLoginActivity. Views are bound by the committed PwdLoginActivity_ViewBinding.
 */
public class PwdLoginActivity extends FormActivity implements PwdLoginContract.View {

    BwtTopBarView mTopBar;
    MaterialEditText mEtPhone;
    MaterialEditText mEtPwd;
    Button mBtnLogin;

    private PwdLoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new PwdLoginPresenter(this);
        // The presenter is attached before any call to it, so it has a view to call back into
        // during that call.
        mPresenter.attachView(this);
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            edit(R.id.dl_et_phone).setText(phone);
        }
        // Runs once at start, so the presenter sees the current password before the first edit.
        mPresenter.onInputContentChanged(text(R.id.dl_et_pwd));
    }

    @Override
    protected void onDestroy() {
        // Detach comes before super.onDestroy, while the view still exists.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_pwd_login;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.user_login);
    }

    /**
     * Reads the field rather than s, so the presenter gets the trimmed text.
     */
    void textChanged(Editable s) {
        mPresenter.onInputContentChanged(text(R.id.dl_et_pwd));
    }

    /**
     * Login hides the keyboard and then sends the trimmed phone and password; a tap on the
     * background id only hides the keyboard.
     */
    void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dl_btn_login) {
            KeyBoardUtil.hideKeyboard(this);
            mPresenter.doLogin(text(R.id.dl_et_phone), text(R.id.dl_et_pwd));
        } else if (id == R.id.dl_tv_regist) {
            Router.getInstance().buildWithUrl("msx://m.torderix.com/login/mobile").navigation(this);
        } else if (id == R.id.dl_tv_find_pwd) {
            mPresenter.onForgotClick(text(R.id.dl_et_phone));
        } else if (id == R.id.dl_bg) {
            KeyBoardUtil.hideKeyboard(this);
        }
    }

    @Override
    public void updateSubmitButtonStatus(boolean enable) {
        mBtnLogin.setEnabled(enable);
    }

    @Override
    public void updatePasswordHint(String hint) {
        edit(R.id.dl_et_pwd).setHint(hint);
    }

    @Override
    public void showForgotButton(boolean showAdvancedStrategy) {
    }
}
