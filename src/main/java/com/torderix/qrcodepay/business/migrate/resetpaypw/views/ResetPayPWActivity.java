/*
 * Hosts the pay-password reset form with ID, phone and SMS-code fields, forwarding taps to
 * ResetPayPWPresenter and applying its callbacks to dialogs, the send-code button and the
 * countdown label. The send button's enabled state is set by the phone-field watcher, the
 * presenter callbacks and the countdown, with mCountDownIng deciding which applies. The presenter
 * is attached in onCreate and detached in onDestroy.
 */
package com.torderix.qrcodepay.business.migrate.resetpaypw.views;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.R2;
import com.torderix.qrcodepay.business.migrate.resetpaypw.ResetPayPWContract;
import com.torderix.qrcodepay.business.migrate.resetpaypw.presenter.ResetPayPWPresenter;

public class ResetPayPWActivity extends BaseActivity implements ResetPayPWContract.View {

    @BindView(R2.id.etNo)
    EditText etNo;
    @BindView(R2.id.etPhone)
    EditText mEtPhone;
    @BindView(R2.id.etVerify)
    EditText mEtVerify;
    @BindView(R2.id.tvSendCode)
    TextView mTvSendCode;
    @BindView(R2.id.btnConfirmReset)
    Button btnConfirmReset;
    @BindView(R2.id.topbar_header)
    BwtTopBarView mTopBar;

    private ResetPayPWContract.Presenter mPresenter;

    /**
     * True from the first non-final countdown tick until the finished tick. While it is set,
     * editing the phone field cannot re-enable the send button.
     */
    private boolean mCountDownIng = false;

    @Override
    public int getLayoutId() {
        return R.layout.qrpay_activity_reset_pay_pw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots of this window and keeps it off non-secure displays while
        // ID and phone entries are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The activity serves as both the presenter's Context and its view.
        mPresenter = new ResetPayPWPresenter(this);
        mPresenter.attachView(this);
        initUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.closeSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Detaching also clears the presenter's Context reference.
            mPresenter.detachView();
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.qrpay_manager_forget_pw);
    }

    private void initUI() {
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });
        btnConfirmReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field texts are passed raw; all validation happens in verifyUserInfo.
                mPresenter.verifyUserInfo(etNo.getText().toString(), mEtPhone.getText().toString(), mEtVerify.getText().toString());
            }
        });

        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a code with the fixed type "8". The presenter checks the ID, phone and
                // network before sending.
                mPresenter.sendVerifyCode("8", mEtPhone.getText().toString(), etNo.getText().toString());
            }
        });

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Outside a countdown, the send button is enabled exactly when the phone field is
                // non-empty. The phone format is only checked on tap.
                if (!mCountDownIng) {
                    mTvSendCode.setEnabled(s.length() > 0);
                }
            }
        });
        mEtVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button follows the code field alone; the other fields are checked by
                // the presenter.
                btnConfirmReset.setEnabled(s.length() > 0);
            }
        });
    }

    @Override
    public void setBtnEnabled(boolean enabled) {
        mTvSendCode.setEnabled(enabled);
    }


    @Override
    public void onStartSendingCode() {
        showLoadingDialog(null, getString(R.string.qrpay_getting_code));
        mTvSendCode.setEnabled(false);
    }

    @Override
    public void onSendVerifyCodeSucc() {
        dismissLoadingDialog();
        // Keeps the send button disabled until the countdown takes over. Its first tick arrives at
        // once and sets mCountDownIng.
        mTvSendCode.setEnabled(false);
        ToastUtil.showMessage(this, R.string.qrpay_code_has_sent);
        mEtVerify.requestFocus();
        mPresenter.startCountDown();
        CommonUtil.showSoftKeyboard(ResetPayPWActivity.this, mEtVerify);
    }

    @Override
    public void onCountDownTick(boolean finished, int time) {
        // finished comes when the remaining time reaches 0, for example 60 seconds after the first
        // tick shows 60. Clearing mCountDownIng lets the phone watcher control the button again.
        if (finished) {
            mCountDownIng = false;
            mTvSendCode.setText(R.string.qrpay_get_code_again);
            setBtnEnabled(true);
        } else {
            mCountDownIng = true;
            setBtnEnabled(false);
            mTvSendCode.setText(getString(R.string.qrpay_resend_sec, time));
        }
    }


}
