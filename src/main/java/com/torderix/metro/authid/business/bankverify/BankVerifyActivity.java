/*
 * Collects the verification form and hands each edit and the confirm click to BankVerifyPresenter,
 * which drives the page back through the View callbacks. The confirm button starts disabled, and
 * only the presenter turns it on, through verifyClickable. When the presenter asks for the code
 * dialog, the activity builds it once and reuses it afterwards. The dialog's callbacks reread the
 * three fields and the stored ID number at call time, so a code entry or a resend always sends
 * what the form holds at that moment. On destroy the dialog is dismissed and the presenter is
 * detached.
 */
package com.torderix.metro.authid.business.bankverify;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.torderix.metro.authid.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.dialog.AuthCodeDialog;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.uikit.BwtEditText;
import com.torderix.metro.uikit.BwtTopBarView;

/**
 * Bank-card verification page: name, card number and reserved phone, checked against the
 * logged-in user's ID number. When the server asks for an SMS code (2011), a code dialog opens and
 * the same request is sent again with the code. Views are bound by the committed
 * BankVerifyActivity_ViewBinding.
 */
public class BankVerifyActivity extends BaseActivity implements BankVerifyContract.View {

    BwtTopBarView mTopBar;
    BwtEditText mEtName;
    BwtEditText mEtCardNo;
    BwtEditText mEtPhone;
    CheckBox mCbAgreement;
    Button mBtnConfirm;

    private BankVerifyContract.Presenter mPresenter;
    private AuthCodeDialog mCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new BankVerifyPresenter(this);
        mPresenter.attachView(this);
        // Starts disabled so an empty form cannot be submitted before the presenter's first input
        // check.
        verifyUnClickable();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the window goes away avoids a leaked-window error; the
        // dialog exists only if it was shown at least once.
        if (mCodeDialog != null) {
            mCodeDialog.dismiss();
        }
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.authid_activity_bank_verify;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.authid_bank_verify_title);
    }

    /**
     * Name and phone edits both rerun the check over all three fields, not just the one that was
     * edited.
     */
    void nameTextChanged(Editable s) {
        onInputChanged();
    }

    void phoneTextChanged(Editable s) {
        onInputChanged();
    }

    private void onInputChanged() {
        mPresenter.onTextChanged(text(mEtName), text(mEtCardNo), text(mEtPhone));
    }

    void onClick(View view) {
        if (view.getId() == R.id.authid_btn_confirm) {
            KeyBoardUtil.hideKeyboard(this);
            // The ID number is not typed on this page; it comes from the logged-in user's stored
            // info.
            mPresenter.toVerify(text(mEtName), idNo(), text(mEtCardNo), text(mEtPhone), mCbAgreement.isChecked());
        }
    }

    private String idNo() {
        return UserManager.getInstance(this).getUserInfo().getIdNo();
    }

    private static String text(BwtEditText editText) {
        // A null Editable becomes "", and the text is sent untrimmed.
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    @Override
    public void verifyClickable() {
        mBtnConfirm.setEnabled(true);
    }

    @Override
    public void verifyUnClickable() {
        mBtnConfirm.setEnabled(false);
    }

    @Override
    public void enableSendCodeBtn() {
        // Dialog callbacks that arrive before the dialog is first built do nothing.
        if (mCodeDialog != null) {
            mCodeDialog.clearInputContent();
            mCodeDialog.setResetBtnClickable(true);
        }
    }

    @Override
    public void disableSendCodeBtn() {
        if (mCodeDialog != null) {
            mCodeDialog.setResetBtnClickable(false);
        }
    }

    @Override
    public void showSendCodeBtnTickText(String text) {
        if (mCodeDialog != null) {
            mCodeDialog.setResetStr(text);
        }
    }

    @Override
    public void showVerifyPhoneDialog(String phone) {
        // The dialog is built only on the first request; later requests just update the hint with
        // the new phone and show the same dialog.
        if (mCodeDialog == null) {
            mCodeDialog = new AuthCodeDialog.Builder(this)
                    .setContentHint(getString(R.string.authid_bank_verify_dialog_phone) + phone)
                    .setInputListeren(new AuthCodeDialog.OnInputPwListener() {
                        @Override
                        public void returnPassword(String code) {
                            // An empty code sends nothing, so the dialog keeps waiting for input.
                            if (!StringUtil.isEmpty(code)) {
                                mPresenter.BankVerify(text(mEtName), idNo(), text(mEtCardNo), text(mEtPhone), code);
                            }
                        }

                        @Override
                        public void clickReset() {
                            // The resend button repeats the verify call with an empty SMS code.
                            mPresenter.BankVerify(text(mEtName), idNo(), text(mEtCardNo), text(mEtPhone), "");
                        }

                        @Override
                        public void dialogShow() {
                            KeyBoardUtil.openKeyboard(BankVerifyActivity.this);
                        }

                        @Override
                        public void dialogDismiss() {
                        }
                    }).create();
            // Applied once at creation, so it stays in force for every later show.
            mCodeDialog.setMaxCount(6);
        } else {
            mCodeDialog.setContentStr(getString(R.string.authid_bank_verify_dialog_phone) + phone);
        }
        mCodeDialog.show();
    }
}
