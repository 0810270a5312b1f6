/*
 * Shows one button that opens a password board. The board's encrypted password and random key go
 * to the presenter's resetPayPassword, with the reserved extra as code and no old password. The
 * presenter answers through the view methods: success dismisses the board, shows a toast and
 * closes the page, while a failure only clears the board for another try. newPasswordBoard is
 * static so OpenConsumePayActivity builds its own board the same way.
 */
package com.torderix.qrcodepay.business.migrate.changepaypw.views;

import android.os.Bundle;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.tools.StringUtil;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.api.ApiConstants;
import com.torderix.qrcodepay.business.migrate.changepaypw.ChangePayPWContract;
import com.torderix.qrcodepay.business.migrate.changepaypw.presenter.ChangePayPWPresenter;
import com.torderix.qrcodepay.utils.WtPayPasswordBoardDialog;

import java.util.function.BiConsumer;

/**
 * 设置新支付密码 (route payqrcode/change_pwd_confirm), opened by the reset page once ID number,
 * phone and SMS are verified: the new six-digit password from the password board is sent with
 * the verification's reserved value as the reset code.
 */
public class ChangePayPWActivity extends BaseActivity implements ChangePayPWContract.View {
    private ChangePayPWPresenter mPresenter;
    private WtPayPasswordBoardDialog mBoardDialog;
    /**
     * Read once in onCreate from the ApiConstants.RESERVED extra; it is null if the opener gave
     * none, and it is passed on unchanged.
     */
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
        // Attached in onCreate so board callbacks reach a presenter that has this view; onDestroy
        // detaches it again.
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
        // The board is built once and reused on later taps; its dismiss callback nulls the field,
        // so the next tap builds a fresh board.
        if (mBoardDialog == null) {
            mBoardDialog = newPasswordBoard(this, getString(R.string.qrpay_change_pwd_title),
                    getString(R.string.qrpay_change_pwd_hint),
                    (encryPassword, randomKey) -> mPresenter.resetPayPassword(mReserved, null, encryPassword, randomKey),
                    () -> mBoardDialog = null);
        }
        mBoardDialog.show();
    }

    /**
     * The pay-password board of these pages: a password goes to onPassword, a weak one is refused
     * with a toast and the input cleared, and onDismiss runs when the board is dismissed.
     */
    public static WtPayPasswordBoardDialog newPasswordBoard(BaseActivity activity, String title, String errorHint,
            BiConsumer<String, String> onPassword, Runnable onDismiss) {
        // A one-slot array lets the anonymous listener reach its own board, which only exists once
        // create() has returned, after the listener was already built.
        WtPayPasswordBoardDialog[] board = new WtPayPasswordBoardDialog[1];
        board[0] = new WtPayPasswordBoardDialog.Builder(activity)
                .setTitleStr(title)
                .setErrorHint(errorHint)
                .setInputListeren(new WtPayPasswordBoardDialog.OnInputPwListener() {
                    @Override
                    public void returnPassword(String encryPassword, String randomKey) {
                        // An empty password is dropped without a message, so onPassword only
                        // receives non-empty values.
                        if (!StringUtil.isEmpty(encryPassword)) {
                            onPassword.accept(encryPassword, randomKey);
                        }
                    }

                    @Override
                    public void clickResetPassword() {
                    }

                    @Override
                    public void dialogDismiss() {
                        onDismiss.run();
                    }

                    @Override
                    public void inputError() {
                        // The input is cleared after the toast so the refused password is not left
                        // on the board.
                        activity.toastMessage(activity.getString(R.string.qrpay_pay_password_weak));
                        board[0].clearInputContent();
                    }
                }).create();
        return board[0];
    }

    @Override
    public void showToastLoadingDialog(String message) {
        // The title is empty, so only the message shows in the loading dialog.
        showLoadingDialog("", message);
    }

    @Override
    public void dismissToastLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void resetPayPwSuccess(String message) {
        // The field may already be null if the board was dismissed, hence the check before
        // dismissing.
        if (mBoardDialog != null) {
            mBoardDialog.dismiss();
        }
        toastMessage(message);
        finish();
    }

    @Override
    public void doSubmitFail(int step) {
        if (mBoardDialog != null) {
            // step is not looked at: every failure just empties the board so the same board can
            // take a new password.
            mBoardDialog.clearInputContent();
        }
    }
}
