package com.torderix.qrcodepay.business.migrate.changepaypw.views;

import android.os.Bundle;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.tools.StringUtil;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.api.ApiConstants;
import com.torderix.qrcodepay.business.migrate.changepaypw.ChangePayPWContract;
import com.torderix.qrcodepay.business.migrate.changepaypw.presenter.ChangePayPWPresenter;
import com.torderix.qrcodepay.utils.WtPayPasswordBoardDialog;

/**
 * 设置新支付密码 (route payqrcode/change_pwd_confirm), opened by the reset page once ID number,
 * phone and SMS are verified: the new six-digit password from the password board is sent with
 * the verification's reserved value as the reset code.
 */
public class ChangePayPWActivity extends BaseActivity implements ChangePayPWContract.View {
    private ChangePayPWPresenter mPresenter;
    private WtPayPasswordBoardDialog mBoardDialog;
    private String mReserved;

    @Override
    public int getLayoutId() {
        return R.layout.qrpay_activity_change_pay_pw;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.qrpay_change_pwd_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReserved = getIntent().getStringExtra(ApiConstants.RESERVED);
        mPresenter = new ChangePayPWPresenter(this, null);
        mPresenter.attachView(this);
        findViewById(R.id.btn_change_pw_input).setOnClickListener(v -> showPasswordBoard());
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    private void showPasswordBoard() {
        if (mBoardDialog == null) {
            mBoardDialog = new WtPayPasswordBoardDialog.Builder(this)
                    .setTitleStr(getString(R.string.qrpay_change_pwd_title))
                    .setErrorHint(getString(R.string.qrpay_change_pwd_hint))
                    .setInputListeren(new WtPayPasswordBoardDialog.OnInputPwListener() {
                        @Override
                        public void returnPassword(String encryPassword, String randomKey) {
                            if (!StringUtil.isEmpty(encryPassword)) {
                                mPresenter.resetPayPassword(mReserved, null, encryPassword, randomKey);
                            }
                        }

                        @Override
                        public void clickResetPassword() {
                        }

                        @Override
                        public void dialogDismiss() {
                            mBoardDialog = null;
                        }

                        @Override
                        public void inputError() {
                            toastMessage(getString(R.string.qrpay_pay_password_weak));
                            if (mBoardDialog != null) {
                                mBoardDialog.clearInputContent();
                            }
                        }
                    }).create();
        }
        mBoardDialog.show();
    }

    @Override
    public void showToastLoadingDialog(String message) {
        showLoadingDialog("", message);
    }

    @Override
    public void dismissToastLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void resetPayPwSuccess(String message) {
        if (mBoardDialog != null) {
            mBoardDialog.dismiss();
        }
        toastMessage(message);
        finish();
    }

    @Override
    public void doSubmitFail(int step) {
        if (mBoardDialog != null) {
            mBoardDialog.clearInputContent();
        }
    }
}
