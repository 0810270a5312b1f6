/*
 * Collects a user's name, ID number, bank card, optional card expiry and CVN, and phone number for
 * real-name verification, and passes every edit and click to a presenter, which answers through
 * the view methods. onCreate creates the presenter and attaches it before initUi, because the text
 * watchers set up there call it on every edit; the presenter then loads the default certificate
 * type and the certificate list. Submitting first checks the agreement box, then sends the form
 * with an empty code; the code dialog the presenter may open resubmits the same form with the
 * typed code. The countdown flag and verified phone number, set by presenter callbacks, decide
 * whether a repeat submit just reopens that dialog.
 */
package com.torderix.metro.authid.business.realnameauth;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import cn.passguard.PassGuardEdit;

import com.torderix.keymodule.KeyManager;
import com.torderix.metro.authid.R;
import com.torderix.metro.authid.R2;
import com.torderix.qrcodepay.api.ApiConstants;
import com.torderix.metro.authid.custom.CertStylePopWindow;
import com.torderix.metro.authid.entity.CertInfoResult;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.dialog.AuthCodeDialog;
import com.torderix.metro.network.utils.HttpReqParamUtil;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.uikit.TorderixCheckbox;

import java.util.List;

public class RealNameAuthVerifyActivity extends BaseActivity implements RealNameAuthVerifyContract.View, View.OnClickListener {
    private RealNameAuthVerifyContract.Presenter mPresenter;

    @BindView(R2.id.authid_topbar)
    BwtTopBarView mTopBar;
    @BindView(R2.id.authid_tv_id_type)
    TextView mTvIdType;
    @BindView(R2.id.authid_btn_confirm)
    Button mBtnConfirm;
    @BindView(R2.id.authid_et_bankcard_no)
    EditText mEtBankcardNo;
    @BindView(R2.id.authid_et_month)
    PassGuardEdit mEtMonth;
    @BindView(R2.id.authid_et_year)
    PassGuardEdit mEtYear;
    @BindView(R2.id.authid_tv_month)
    TextView mTvMonth;
    @BindView(R2.id.authid_tv_year)
    TextView mTvYear;
    @BindView(R2.id.authid_tv_cvn)
    TextView mTvCVN;
    @BindView(R2.id.authid_et_cvn)
    PassGuardEdit mEtCVN;
    @BindView(R2.id.authid_ll_date)
    LinearLayout mLlDate;
    @BindView(R2.id.authid_et_name)
    EditText mEtName;
    @BindView(R2.id.authid_et_id_num)
    EditText mEtIdNum;
    @BindView(R2.id.authid_et_phone_no)
    EditText mEtPhoneNo;
    @BindView(R2.id.authid_cb_agreement)
    TorderixCheckbox cbAgreement;
    @BindView(R2.id.authid_tv_agreement)
    TextView tvAgreement;

    /**
     * Upper bound for the cursor position in the formatted card field; afterTextChanged applies it
     * after clamping to the text length.
     */
    private static int mEtCardMaxLength = 34;
    private CertStylePopWindow mCertStylePop;
    private AuthCodeDialog mBindCardDialog;

    /**
     * True between disableSendCodeBtn and enableSendCodeBtn; while set, toBindCard may reopen the
     * existing dialog instead of submitting again.
     */
    private boolean mIsCountdowning = false;
    /**
     * Phone number the last code dialog was opened for; toBindCard compares the current phone
     * field with it during a countdown.
     */
    private String verifiedPhoneNum = "";

    static {
        // Loads the native PassGuard library when the class is first loaded, before initUi
        // configures the three PassGuardEdit fields.
        System.loadLibrary("PassGuard");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before initUi, because the card watcher and the text callbacks
        // call mPresenter.onTextChanged.
        mPresenter = new RealNameAuthVerifyPresenter(this);
        mPresenter.attachView(this);
        initUi();
        //设置默认证件类型数据
        mPresenter.getDefaultCertInfo();
        //获取证件列表数据
        mPresenter.getSupportCertList(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.authid_activity_realname_authverify;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.authid_autonym_verify_title);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference so a later showBindCardDialog builds a new dialog rather than
        // reusing this one.
        mBindCardDialog = null;
    }

    private void initUi() {
        // The license is set before initPassGuardKeyBoard runs for the month, year and CVN fields.
        PassGuardEdit.setLicense(KeyManager.getWtLicenseKey(this));
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                closeCurrPage();
            }

            @Override
            public void onClickRight() {

            }
        });
        mTvIdType.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mEtBankcardNo.addTextChangedListener(new TextWatcher() {

            // State shared by the three callbacks of one edit: lengths before and after, the new
            // text copied into buffer, the cursor location, and the number of spaces the old text
            // held (konggeNumberB).
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Clears buffer so it holds only the text of the current edit, and counts the
                // spaces already present for the cursor shift computed later.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' '){
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Formatting is skipped when the length did not change, when the text is 3
                // characters or fewer, or when isChanged is already set. The last case is the
                // nested callback caused by setText in afterTextChanged: it resets the flag and
                // returns, so the nested afterTextChanged does not reformat and the recursion
                // ends.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When isChanged is false only the presenter call at the end runs; this is the
                // only caller that passes true as the last argument, the other fields pass false.
                if (isChanged) {
                    // Captures the cursor before the text is rewritten; it is shifted and clamped
                    // below and then restored.
                    location = mEtBankcardNo.getSelectionEnd();
                    int index = 0;
                    // Strips every space, leaving the bare characters.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Inserts a space at 4, 9, 14 and 19 so characters fall into groups of four;
                    // because index then steps past the inserted space, 1234567890 becomes 1234
                    // 5678 90. From the 20th position on no more spaces are added.
                    while (index < buffer.length()) {
                        if ((index == 4) || (index == 9) || (index == 14) || (index == 19)) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Shifts the cursor right by the number of added spaces. Example: old text
                    // 1234, user types 5 with the cursor ending at 5; old spaces 0, new spaces 1,
                    // so the cursor moves to 6, just after the 5 in 1234 5. It never moves left
                    // when spaces disappear.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Keeps the cursor inside the new text, then under mEtCardMaxLength.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    if(location > mEtCardMaxLength){
                        location = mEtCardMaxLength;
                    }

                    // setText re-enters this watcher while isChanged is still true; onTextChanged
                    // stops that nested pass.
                    mEtBankcardNo.setText(str);
                    Editable etable = mEtBankcardNo.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
                //检查按钮状态
                mPresenter.onTextChanged(mEtName.getText().toString(), s.toString(), mEtPhoneNo.getText().toString(),
                        mEtIdNum.getText().toString(), true);
            }
        });
        //密保控件初始化
        initPassGuardKeyBoard(mEtMonth, 2);
        // Month and year allow 2 digits and CVN 3; the watchers below close the secure keyboard
        // once exactly those lengths are reached.
        initPassGuardKeyBoard(mEtYear, 2);
        initPassGuardKeyBoard(mEtCVN, 3);
        mEtMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the entered text into the visible month label, then hides the secure
                // keyboard when the second digit arrives.
                mTvMonth.setText(editable.toString());
                if (editable.length() == 2) {
                    mEtMonth.StopPassGuardKeyBoard();
                }
            }
        });
        mEtYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same pattern as the month field, for the year.
                mTvYear.setText(editable.toString());
                if (editable.length() == 2) {
                    mEtYear.StopPassGuardKeyBoard();
                }
            }
        });
        mEtCVN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same pattern, closing at 3 digits to match the CVN maxLength.
                mTvCVN.setText(editable.toString());
                if (editable.length() == 3) {
                    mEtCVN.StopPassGuardKeyBoard();
                }
            }
        });
        SpannableStringBuilder builder = getSpannableContent();
        tvAgreement.setText(builder);
        // LinkMovementMethod lets the ClickableSpans in the agreement text receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initPassGuardKeyBoard(PassGuardEdit passGuardEdit, int maxLength) {
        // Each field gets its own freshly generated 32-length cipher key, while the public and ECC
        // keys come from shared constants.
        passGuardEdit.setCipherKey(HttpReqParamUtil.genAesKey(32));
        passGuardEdit.setPublicKey(ApiConstants.WT_PUBLIC_KEY);
        passGuardEdit.setEccKey(ApiConstants.WT_ECC_KEY);
        passGuardEdit.setMaxLength(maxLength);
        passGuardEdit.setEncrypt(false);
        passGuardEdit.setButtonPressAnim(false);
        passGuardEdit.setButtonPress(false);
        passGuardEdit.needScrollView(false);
        passGuardEdit.setWatchOutside(true);
        passGuardEdit.setClip(false);
        passGuardEdit.useNumberPad(true);
        // Number pad with the library's reorder mode; initPassGuardKeyBoard comes last, after
        // every setting above.
        passGuardEdit.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);
        passGuardEdit.initPassGuardKeyBoard();
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent ifs; a view matches at most one id.
        if (v.getId() == R.id.authid_tv_id_type) {
            KeyBoardUtil.hideKeyboard(this);
            //点击证件类型选择
            mPresenter.showIdTypeDialog();
        }
        if (v.getId() == R.id.authid_btn_confirm) {
            KeyBoardUtil.hideKeyboard(this);
            // An unchecked agreement box stops submission with a toast before anything reaches the
            // presenter.
            if(!cbAgreement.isChecked()){
                toastMessage(getString(R.string.authid_please_agree_the_protocol));
                return;
            }
            //提交实名认证
            toBindCard("");

        }
    }

    @OnTextChanged(value = R2.id.authid_et_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void nameTextChanged(Editable editable) {
        // Each field callback passes its own new text plus the current text of the other three,
        // with false as the last argument, so the presenter can re-evaluate the confirm button
        // through submitClickable or submitUnClickable.
        mPresenter.onTextChanged(editable.toString(), mEtBankcardNo.getText().toString(), mEtPhoneNo.getText().toString(),
                mEtIdNum.getText().toString(), false);
    }

    @OnTextChanged(value = R2.id.authid_et_phone_no, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void phoneTextChanged(Editable editable) {
        mPresenter.onTextChanged(mEtName.getText().toString(), mEtBankcardNo.getText().toString(), editable.toString(),
                mEtIdNum.getText().toString(), false);
    }

    @OnTextChanged(value = R2.id.authid_et_id_num, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void idNumTextChanged(Editable editable){
        mPresenter.onTextChanged(mEtName.getText().toString(), mEtBankcardNo.getText().toString(), mEtPhoneNo.getText().toString(),
                editable.toString(), false);
    }

    @Override
    public void submitClickable() {
        mBtnConfirm.setEnabled(true);
    }

    @Override
    public void submitUnClickable() {
        mBtnConfirm.setEnabled(false);
    }

    @Override
    public void dismissCreditDate() {
        // Hiding the date row also changes what toBindCard submits, since it passes whether this
        // row is visible.
        mLlDate.setVisibility(View.GONE);
    }

    @Override
    public void showCreditDate() {
        mLlDate.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBindCardDialog(String verifiedPhoneNum) {
        // Stored even when the dialog already exists, so toBindCard compares against the most
        // recent number.
        this.verifiedPhoneNum = verifiedPhoneNum;
        // Built once and then reused; later calls only update the hint with the new phone number
        // and show it again.
        if (null == mBindCardDialog) {
            mBindCardDialog = new AuthCodeDialog.Builder(this)
                    .setContentHint(getString(R.string.authid_bank_verify_dialog_phone) + verifiedPhoneNum)
                    .setInputListeren(new AuthCodeDialog.OnInputPwListener() {
                        @Override
                        public void returnPassword(String password) {
                            // An empty code is ignored; a non-empty one resubmits the whole form
                            // with that code.
                            if (!StringUtil.isEmpty(password)) {
                                toBindCard(password);
                            }
                        }

                        @Override
                        public void clickReset() {
                            // The reset button resubmits the form with an empty code, the same
                            // call the confirm button makes.
                            toBindCard("");
                        }

                        @Override
                        public void dialogShow() {
                            KeyBoardUtil.openKeyboard(RealNameAuthVerifyActivity.this);
                        }

                        @Override
                        public void dialogDismiss() {

                        }
                    }).create();
            // Code input is limited to 6 characters.
            mBindCardDialog.setMaxCount(6);
            mBindCardDialog.show();
        } else {
            mBindCardDialog.setContentStr(getString(R.string.authid_bank_verify_dialog_phone) + verifiedPhoneNum);
            mBindCardDialog.show();
        }
    }

    @Override
    public void clearDialogContent() {
        // Input is cleared only while the dialog is visible.
        if (mBindCardDialog != null && mBindCardDialog.isShowing()) {
            mBindCardDialog.clearInputContent();
        }
    }

    @Override
    public void enableSendCodeBtn() {
        // Ends the countdown state, clears any typed code and re-enables the reset button; the
        // dialog part is skipped if it was never created.
        mIsCountdowning = false;
        if (null != mBindCardDialog) {
            mBindCardDialog.clearInputContent();
            mBindCardDialog.setResetBtnClickable(true);
        }
    }

    @Override
    public void disableSendCodeBtn() {
        mIsCountdowning = true;
        if (null != mBindCardDialog) {
            mBindCardDialog.setResetBtnClickable(false);
        }
    }

    @Override
    public void showSendCodeBtnTickText(String text) {
        if (null != mBindCardDialog) {
            // Countdown text for the reset button, supplied by the presenter.
            mBindCardDialog.setResetStr(text);
        }
    }

    @Override
    public void showCertTypeInfo(CertInfoResult certInfoResult) {
        mTvIdType.setText(certInfoResult.getId_type_name());
    }

    @Override
    public void showCertTypeDialog(List<CertInfoResult> supportCertList) {
        // Built once with the first list; later calls replace the list data. Only the tapped
        // position is passed back to the presenter.
        if (mCertStylePop == null) {
            mCertStylePop = new CertStylePopWindow.Builder(this)
                    .setTitle(getString(R.string.authid_realname_authverify_idtype_dialog))
                    .setListDatas(supportCertList)
                    .setSelectedListener(new CertStylePopWindow.OnSelectedClickListener() {

                        @Override
                        public void onClick(int position) {
                            //代表选中了弹框中的证件类型
                            mPresenter.selectCertType(position);
                        }
                    })
                    .build();
        } else {
            mCertStylePop.setListDatas(supportCertList);
        }
        // Anchored to the confirm button.
        mCertStylePop.show(mBtnConfirm);
    }

    @Override
    public void startLoadCertTypeList() {
        // Loading indicators are added or removed only while the popup is showing; calls before it
        // is first built do nothing.
        if (mCertStylePop != null && mCertStylePop.isShowing()) {
            mCertStylePop.addProcessDialog();
        }
    }

    @Override
    public void stopLoadCertTypeList() {
        if (mCertStylePop != null && mCertStylePop.isShowing()) {
            mCertStylePop.removeProcessDialog();
        }
    }

    @Override
    public void realNameVerifySuccess() {
        // RESULT_OK is set before closing so the calling page receives it.
        setResult(RESULT_OK);
        toastMessage(getString(R.string.authid_realname_authverify_success));
        closeCurrPage();
    }

    /**
     * Shared by the confirm button and the dialog's reset button (both with an empty code) and the
     * dialog's code input. During a countdown with a built but hidden dialog, it reopens the
     * dialog if the phone field still equals verifiedPhoneNum, otherwise it shows a wait toast; in
     * both cases it returns without submitting.
     */
    private void toBindCard(String password) {
        //倒计时期间再次提交时重新显示绑卡验证码弹框
        if (mIsCountdowning && null != mBindCardDialog && !mBindCardDialog.isShowing()) {
            if (mEtPhoneNo.getText().toString().equals(verifiedPhoneNum)) {
                mBindCardDialog.show();
            } else {
                //手机号与已验证的手机号不一致时提示稍后再试
                toastMessage(getResources().getString(R.string.minute_limit_bind_wait));
            }
            return;
        }
        // Reached when no countdown is running, the dialog was never built, or it is currently
        // showing. The card number is sent with its grouping spaces, together with whether the
        // date row is visible.
        mPresenter.submitToRealName(mEtName.getText().toString(), mEtIdNum.getText().toString(),
                mEtBankcardNo.getText().toString(), mLlDate.getVisibility() == View.VISIBLE,
                mEtMonth.getText().toString(), mEtYear.getText().toString(), mEtCVN.getText().toString(),
                mEtPhoneNo.getText().toString(), password);
    }

    private SpannableStringBuilder getSpannableContent() {
        String btClickStr = getString(R.string.authid_bank_bind_agreement);
        String merchantServiceStr = getString(R.string.authid_privacy_agreement);
        // Joins the agree text, a space, the binding agreement, a space, the 'and' text, a space
        // and the privacy agreement.
        String normalStr = getString(R.string.authid_bank_verify_agree) + " "
                + btClickStr + ' ' + getString(R.string.authid_and) + ' ' + merchantServiceStr;
        // Span positions come from the first occurrence of each link text. Example: with a
        // 4-character agree text and a 6-character link, the first span covers 5 to 11.
        int startPos = normalStr.indexOf(btClickStr);
        int merchantStartPos = normalStr.indexOf(merchantServiceStr);

        SpannableStringBuilder builder = new SpannableStringBuilder(normalStr);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link colour from resources, no underline and no shadow; both spans share this
                // styling and differ only in the presenter call.
                ds.setColor(getResources().getColor(R.color.authid_user_text_span_color));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View view) {
                mPresenter.clickPayAgreement();
            }
        };
        ClickableSpan merchantSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.authid_user_text_span_color));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View view) {
                mPresenter.clickPrivacyAgreement();
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text inserted at their edges.
        builder.setSpan(span, startPos, startPos + btClickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(merchantSpan, merchantStartPos, merchantStartPos + merchantServiceStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
