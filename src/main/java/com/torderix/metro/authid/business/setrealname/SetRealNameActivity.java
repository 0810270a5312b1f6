/*
 * Forwards every edit and click to SetRealNamePresenter, and exposes setters the presenter uses to
 * prefill, lock or hide parts of the form. onCreate attaches the presenter first, then lets it
 * check the login and set up the form. Only after that does it add the text watcher, so prefilled
 * values do not fire it; the explicit check at the end of onCreate covers them instead. All four
 * fields share one watcher, so any edit rechecks the whole form with trimmed text.
 */
package com.torderix.metro.authid.business.setrealname;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.metro.authid.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.uikit.BwtTopBarView;

/**
 * Real-name page: name, ID number, bank card and reserved phone. Submitting fetches the bank's
 * bind-card page (SetRealNamePresenter); an already verified user sees the masked name and ID
 * read-only. Views are bound by the committed SetRealNameActivity_ViewBinding.
 */
public class SetRealNameActivity extends BaseActivity implements SetRealNameContract.View {

    BwtTopBarView mTopBar;
    EditText mEtName;
    EditText mEtIdNum;
    EditText mEtBankCardNo;
    EditText mEtPhoneNo;
    Button mBtnConfirm;
    TextView mTvHint;
    LinearLayout mLlParent;
    CheckBox mCbAgreement;

    private SetRealNamePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SetRealNamePresenter(this);
        mPresenter.attachView(this);
        mPresenter.checkLoginStatus();
        mPresenter.setTypeStatus();
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.checkInputContent(text(mEtName), text(mEtIdNum), text(mEtBankCardNo), text(mEtPhoneNo));
            }
        };
        mEtName.addTextChangedListener(watcher);
        mEtIdNum.addTextChangedListener(watcher);
        mEtBankCardNo.addTextChangedListener(watcher);
        mEtPhoneNo.addTextChangedListener(watcher);
        // Without this call, the button state would not reflect text set by setTypeStatus until
        // the user edits a field.
        mPresenter.checkInputContent(text(mEtName), text(mEtIdNum), text(mEtBankCardNo), text(mEtPhoneNo));
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.authid_activity_set_real_name;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.authid_autonym_verify_title);
    }

    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            // The agreement is checked here, before the presenter is called; an unchecked box only
            // shows a toast.
            if (!mCbAgreement.isChecked()) {
                toastMessage(getString(R.string.authid_please_agree_the_protocol));
                return;
            }
            KeyBoardUtil.hideKeyboard(this);
            mPresenter.submit(text(mEtName), text(mEtIdNum), text(mEtBankCardNo), text(mEtPhoneNo));
        } else if (id == R.id.tv_quicklogin_agreenment) {
            mPresenter.clickAgreement();
        } else if (id == R.id.ll_parent) {
            KeyBoardUtil.hideKeyboard(this);
        }
    }

    private static String text(EditText editText) {
        // Trims the text, so "  张三 " reaches the presenter as "张三"; a null Editable becomes "".
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    @Override
    public void setRealName(String userName) {
        mEtName.setText(userName);
    }

    @Override
    public void setIdNo(String idNo) {
        mEtIdNum.setText(idNo);
    }

    @Override
    public void setRealNameUnable() {
        // Locks the field while keeping its text readable.
        mEtName.setEnabled(false);
    }

    @Override
    public void setIdNoUnable() {
        mEtIdNum.setEnabled(false);
    }

    @Override
    public void setBtnConfirmGone() {
        // GONE also frees the button's space in the layout.
        mBtnConfirm.setVisibility(View.GONE);
    }

    @Override
    public void setHintGone() {
        mTvHint.setVisibility(View.GONE);
    }

    @Override
    public void setSubmitEnable(boolean submitEnable) {
        // setEnabled also changes how the button looks, while setBtnClickable only controls
        // whether clicks are accepted, so the two states can differ.
        mBtnConfirm.setEnabled(submitEnable);
    }

    @Override
    public void setBtnClickable(boolean isClickable) {
        mBtnConfirm.setClickable(isClickable);
    }

    @Override
    public void setActivityResult() {
        // Marks success for the caller's onActivityResult without closing the page.
        setResult(RESULT_OK);
    }
}
