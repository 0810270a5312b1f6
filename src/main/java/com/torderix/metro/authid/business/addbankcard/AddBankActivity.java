/*
 * Bank-card binding screen. It shows the user's name and ID number supplied by the presenter and
 * takes a card number and a phone number. On confirm it sends both, with spaces removed, plus the
 * agreement checkbox state to clickToBindCard. The card-number watcher regroups digits into blocks
 * of four and keeps the cursor in place. Both watchers enable the confirm button only when the
 * card field holds 9 to 24 characters and the phone field exactly 11.
 */
package com.torderix.metro.authid.business.addbankcard;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torderix.metro.authid.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.uikit.BwtTopBarView;

public class AddBankActivity extends BaseActivity implements AddBankContract.View {

    @BindView(R.id.topbar_header)
    BwtTopBarView mTopBar;
    @BindView(R.id.tvAgreement)
    TextView mTvAgreement;
    @BindView(R.id.cbAgreement)
    CheckBox mCbAgreement;
    @BindView(R.id.etCardNo)
    EditText mEtCardNo;
    @BindView(R.id.etCardPhone)
    EditText mEtCardPhone;
    @BindView(R.id.tvInputHint)
    TextView mTvInputHint;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_idno)
    TextView mTvIdno;
    @BindView(R.id.btn_confirm)
    Button mBtnAdd;

    private AddBankContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AddBankPresenter(this);
        mPresenter.attachView(this);

        initUi();
    }

    @Override
    public int getLayoutId() {
        return R.layout.authid_activity_add_bankcard;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.authid_bind_card_title);
    }

    private void initUi() {
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });

        // On API 16 and lower the checkbox gets 20dp of left padding and 4px on the other sides.
        if (mCbAgreement != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            mCbAgreement.setPadding(DensityUtil.dp2px(this, 20.0F), 4, 4, 4);
        }

        // Restores the agreement state through SPUtil with keys "authid" and
        // "add_bank_agreement_pass", and it starts unchecked when nothing is stored.
        mCbAgreement.setChecked(SPUtil.getBoolean(this, "authid", "add_bank_agreement_pass", false));

        // For city id 6401 the input hint becomes authid_bind_bank_nopay; otherwise the layout's
        // hint stays unless the next check matches.
        if (6401 == CityManager.getCurrCityId()) {
            mTvInputHint.setText(getString(R.string.authid_bind_bank_nopay));
        }

        if (2102 == CityManager.getCurrCityId()) {
            //大连
            mTvInputHint.setText(getString(R.string.authid_bind_bank_dalian));
        }

        // The presenter answers by calling setNameStr and setIdNum on this view.
        mPresenter.setNameAndIdNo();
        CommonUtil.showSoftKeyboard(this, mEtCardNo);

        mEtCardNo.addTextChangedListener(new TextWatcher() {

            // The watcher's fields carry state from beforeTextChanged through onTextChanged to
            // afterTextChanged for one edit.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            // Spaces counted before the edit, compared later with spaces after regrouping to
            // decide how far the cursor moves.
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                // The buffer is emptied before each edit and refilled with the new text in
                // onTextChanged.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // No regrouping when the length didn't change, when the text is 3 characters or
                // fewer, or when this is the re-entrant call caused by setText below; isChanged is
                // reset so the next real edit is handled.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = mEtCardNo.getSelectionEnd();
                    int index = 0;
                    // Every space is removed first, and index only advances past kept characters,
                    // so adjacent spaces are all removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Spaces go in at 4, 9, 14 and 19 as the string grows, giving groups of four:
                    // "1234567890123" becomes "1234 5678 9012 3", and digits past the sixteenth
                    // stay after the fourth space.
                    while (index < buffer.length()) {
                        if (index == 4 || index == 9 || index == 14
                                || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Example: typing a fifth digit into "1234" gives "1234 5", with one new
                    // space, so the cursor moves from 5 to 6; on deletion the cursor is never
                    // moved back.
                    if (konggeNumberC > konggeNumberB) {
                        // 插入了新的空格，光标后移
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // The cursor is clamped to the new text's bounds and then to mEtCardMaxLength.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    if (location > mEtCardMaxLength) {
                        location = mEtCardMaxLength;
                    }
                    // setText re-enters this watcher, and since isChanged is still true, that
                    // nested onTextChanged resets it and returns, so the nested pass skips
                    // regrouping.
                    mEtCardNo.setText(str);
                    Editable etable = mEtCardNo.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }

                // The length limits include the grouping spaces, so 16 digits count as 19
                // characters.
                if (s.length() >= 9 && s.length() <= 24 && mEtCardPhone.getText().length() == 11) {
                    mBtnAdd.setEnabled(true);
                } else {
                    mBtnAdd.setEnabled(false);
                }

            }

        });

        mEtCardPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The same rule is checked when the phone changes, so an edit in either field can
                // enable or disable the button.
                if (mEtCardNo.getText().length() >= 9 && mEtCardNo.getText().length() <= 24 && editable.length() == 11) {
                    mBtnAdd.setEnabled(true);
                } else {
                    mBtnAdd.setEnabled(false);
                }
            }
        });
    }

    /**
     * Upper bound for the cursor position restored after regrouping.
     */
    private static int mEtCardMaxLength = 34;

    @OnClick({R.id.btn_confirm, R.id.tvAgreement})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_confirm) {
            // Spaces are stripped from both fields, so the presenter gets the values without the
            // grouping.
            mPresenter.clickToBindCard(mEtCardPhone.getText().toString().replaceAll(" ", ""), mEtCardNo.getText().toString().replaceAll(" ", ""), mCbAgreement.isChecked());
        } else if (view.getId() == R.id.tvAgreement) {
            mPresenter.clickAgreement();
        }
    }

    @Override
    public void setBtnClickable(boolean isClickable) {
        mBtnAdd.setClickable(isClickable);
    }

    @Override
    public void setNameStr(String nameStr) {
        mTvName.setText(nameStr);
    }

    @Override
    public void setIdNum(String idnum) {
        mTvIdno.setText(idnum);
    }
}
