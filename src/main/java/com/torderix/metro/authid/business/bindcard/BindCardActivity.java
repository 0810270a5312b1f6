/*
 * Collects a bank card number, a phone number and, when the presenter shows the date section, the
 * card's expiry month, year and CVN, then submits them to a BindCardContract.Presenter that either
 * binds or verifies the card, depending on the "isbindcard" intent extra. The presenter drives
 * this view through the contract callbacks: it toggles the submit button, shows or hides the date
 * section, runs the SMS code countdown and shows the result dialogs. Every submission goes through
 * toBindCard, first with an empty SMS code from the confirm button and later with the code typed
 * into the AuthCodeDialog. Month, year and CVN use PassGuardEdit keyboards, which need the native
 * library loaded in the static block and the license set before initPassGuardKeyBoard runs. The
 * intent values are written to the saved state, so a recreated activity keeps them.
 */
package com.torderix.metro.authid.business.bindcard;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.passguard.PassGuardEdit;

import com.torderix.keymodule.KeyManager;
import com.torderix.metro.authid.R;
import com.torderix.metro.authid.R2;
import com.torderix.qrcodepay.api.ApiConstants;
import com.torderix.metro.authid.util.Util;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.dialog.AuthCodeDialog;
import com.torderix.metro.network.utils.HttpReqParamUtil;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.uikit.BwtEditText;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

/**
 * View side of the bind-card contract; the presenter calls back into the public methods below, and
 * user input flows out through the presenter's onTextChanged and toSubmit.
 */
public class BindCardActivity extends BaseActivity implements BindCardContract.View {
    @BindView(R2.id.topBar)
    BwtTopBarView mTopBar;
    @BindView(R2.id.etName)
    BwtEditText mEtName;
    @BindView(R2.id.tvName)
    TextView mTvName;
    @BindView(R2.id.tvIdNo)
    TextView mTvIdNo;
    @BindView(R2.id.etCardNum)
    BwtEditText mEtCardNo;
    @BindView(R2.id.etPhoneNum)
    BwtEditText mEtPhone;
    @BindView(R2.id.llDate)
    LinearLayout mLlDate;
    @BindView(R2.id.etMonth)
    PassGuardEdit mEtMonth;
    @BindView(R2.id.tvMonth)
    TextView mTvMonth;
    @BindView(R2.id.etYear)
    PassGuardEdit mEtYear;
    @BindView(R2.id.tvYear)
    TextView mTvYear;
    @BindView(R2.id.etCVN)
    PassGuardEdit mEtCVN;
    @BindView(R2.id.tvCVN)
    TextView mTvCVN;
    @BindView(R2.id.authid_btn_confirm)
    Button mBtnConfirm;
    @BindView(R2.id.cbAgreement)
    CheckBox mCbAgreement;
    @BindView(R2.id.tvAgreement)
    TextView mTvAgreement;

    /**
     * These keys serve both as intent extra names in onCreate and as bundle keys in
     * onSaveInstanceState, so the two must stay in step.
     */
    private final String INTENT_KEY_NAME = "name";
    private final String INTENT_KEY_CARD_NO = "bankcardno";
    private final String INTENT_KEY_PHONE_NO = "phoneno";
    private final String INTENT_KEY_IS_BIND_CARD = "isbindcard";
    private final String INTENT_KEY_IS_ID_NO = "idno";

    private String mName, mBankCardNo, mPhoneNo,mIdNo;
    /**
     * Upper bound for the cursor position after the card number is reformatted with spaces.
     */
    private static int mEtCardMaxLength = 34;
    /**
     * Created lazily on the first showBindCardDialog and reused afterwards; it stays null until
     * then.
     */
    private AuthCodeDialog mBindCardDialog;
    /**
     * True between disableSendCodeBtn and enableSendCodeBtn; while set, toBindCard reopens the
     * code dialog instead of submitting again.
     */
    private boolean mIsCountdowning = false;
    private BindCardContract.Presenter mPresenter;
    private boolean mIsBindCard = true;
    /**
     * Phone number sent with the last submission; toBindCard compares it with the current field
     * during a countdown.
     */
    private String mPreBindPhone = "";

    static {
        // Runs once when the class loads, before any PassGuardEdit in the layout is used.
        System.loadLibrary("PassGuard");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mName = getIntent().getStringExtra(INTENT_KEY_NAME);
        mBankCardNo = getIntent().getStringExtra(INTENT_KEY_CARD_NO);
        mPhoneNo = getIntent().getStringExtra(INTENT_KEY_PHONE_NO);
        mIdNo = getIntent().getStringExtra(INTENT_KEY_IS_ID_NO);

        // A missing extra defaults to true, so the screen binds a card unless the caller asks for
        // verify mode.
        mIsBindCard = getIntent().getBooleanExtra(INTENT_KEY_IS_BIND_CARD,true);
        // Saved values replace the intent values. getBoolean would default to false, but
        // onSaveInstanceState always writes this key.
        if(savedInstanceState != null) {
            mName = savedInstanceState.getString(INTENT_KEY_NAME);
            mBankCardNo = savedInstanceState.getString(INTENT_KEY_CARD_NO);
            mPhoneNo = savedInstanceState.getString(INTENT_KEY_PHONE_NO);
            mIdNo = savedInstanceState.getString(INTENT_KEY_IS_ID_NO);

            mIsBindCard = savedInstanceState.getBoolean(INTENT_KEY_IS_BIND_CARD);
        }

        // The presenter must exist before initUi, which may call checkBankCardType and registers
        // watchers that call the presenter.
        mPresenter = new BindCardPresenter(this,mIsBindCard) ;
        mPresenter.attachView(this);
        initUi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(INTENT_KEY_NAME,mName);
        outState.putString(INTENT_KEY_CARD_NO,mBankCardNo);
        outState.putString(INTENT_KEY_PHONE_NO,mPhoneNo);
        outState.putString(INTENT_KEY_IS_ID_NO,mIdNo);
        outState.putBoolean(INTENT_KEY_IS_BIND_CARD,mIsBindCard);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBindCardDialog = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.authid_activity_bind_card;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.authid_bank_bind_title);
    }

    @OnTextChanged(value = R2.id.etPhoneNum,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void phoneTextChanged(Editable editable) {
        // Re-evaluates the form whenever the phone changes. The last argument is false here, while
        // the card number watcher passes true.
        mPresenter.onTextChanged(mEtName.getText().toString(),
                mEtCardNo.getText().toString(),
                editable.toString(),false);
    }

    @OnClick({R2.id.authid_btn_confirm,R2.id.tvAgreement,R2.id.authid_bind_tv_nosupport})
    public void onClick(View v) {
        if(v.getId() == R.id.authid_btn_confirm) {
            KeyBoardUtil.hideKeyboard(this);
            // An empty SMS code marks the first step, which asks the presenter to send a code.
            toBindCard("");
        } else if(v.getId() == R.id.tvAgreement){
            mPresenter.clickAgreement();
        } else if(v.getId() == R.id.authid_bind_tv_nosupport){
            mPresenter.toNoSupportBankPage();
        }
    }

    private void initUi() {
        // The license must be set before the PassGuard keyboards are initialised at the end of
        // this method.
        PassGuardEdit.setLicense(KeyManager.getWtLicenseKey(this));
        if(!mIsBindCard) {
            mTopBar.setTitle(getString(R.string.authid_bank_verify_title));
            mBtnConfirm.setText(getString(R.string.authid_bank_verify_submit));
            mTvAgreement.setText(getString(R.string.authid_bank_verify_agreement));
        }
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                closeCurrPage();
            }

            @Override
            public void onClickRight() {
            }
        });
        // In bind mode, a user without real-name authentication gets a prompt. Button index 1
        // opens the real-name page, and every choice closes this screen.
        if(mIsBindCard && !UserManager.getInstance(this).getUserInfo().isRealNameAuth()) {
            new BwtAlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.router_realname_verify_dialog_title))
                    .setMessage(getResources().getString(R.string.router_realname_verify_dialog_content))
                    .setButtons(getResources().getStringArray(R.array.router_dialog_realname), (di, which) -> {
                        if(which == 1) {
                            Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(BindCardActivity.this);
                        }
                        BindCardActivity.this.closeCurrPage();
                    }).create().show();
        }
        // A name passed in is shown masked and locked, and focus moves to the card number.
        if(!StringUtil.isEmpty(mName)) {
            mEtName.setText(mName);
            mEtName.setFocusable(false);
            mEtCardNo.requestFocus();
            mTvName.setText(getString(R.string.authid_bank_bind_name) + Util.idCardNoEncrypt(0, mName));
        }

        // For a real-name user, the profile's name and ID number replace the passed values, and
        // the ID is masked using the profile's ID type. Otherwise the passed ID is masked with
        // type 1.
        if (UserManager.getInstance(this).getUserInfo().isRealNameAuth()) {
            String name = UserManager.getInstance(this).getUserInfo().getUserName();
            String idno = UserManager.getInstance(this).getUserInfo().getIdNo();
            mIdNo = idno;
            if(!StringUtil.isEmpty(name)) {
                mName = name;
                mEtName.setText(name);
                mEtName.setFocusable(false);
                mTvName.setText(getString(R.string.authid_bank_bind_name) + Util.idCardNoEncrypt(0, mName));
            }
            mTvIdNo.setText(getString(R.string.authid_bank_bind_idnum) + Util.idCardNoEncrypt(UserManager.getInstance(this).getUserInfo().getIdType(), idno));
            mIdNo = idno;
        } else {
            mTvIdNo.setText(getString(R.string.authid_bank_bind_idnum) + Util.idCardNoEncrypt(1, mIdNo));
        }

        if(!StringUtil.isEmpty(mBankCardNo)) {
            mEtCardNo.setText(mBankCardNo);
            // The card type lookup only starts once more than 15 characters are present.
            if (mBankCardNo.length() > 15) {
                mPresenter.checkBankCardType(mBankCardNo);
            }
        }
        if(!StringUtil.isEmpty(mPhoneNo)) {
            mEtPhone.setText(mPhoneNo);
        }
        // Formats the card number into groups of four digits separated by spaces
        mEtCardNo.addTextChangedListener(new TextWatcher() {

            // Holds the text reported by onTextChanged; beforeTextChanged empties it so it only
            // ever has the latest text.
            private StringBuffer buffer = new StringBuffer();
            int beforeTextLength = 0;
            int onTextLength = 0;
            // Number of spaces in the text before the edit; afterTextChanged compares it with the
            // spaces inserted to move the cursor.
            int konggeNumberB = 0;
            // Set when a reformat is due. It also stops recursion: setText in afterTextChanged
            // re-enters this watcher while the flag is true, so the nested onTextChanged clears it
            // and the nested afterTextChanged skips the reformat.
            boolean isChanged = false;
            int location = 0;
            private char[] tempChar;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // No reformat when the length is unchanged, when there are at most 3 characters
                // (no separator needed yet), or during the nested call caused by setText.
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
                    // The cursor is read before setText, which would reset it.
                    location = mEtCardNo.getSelectionEnd();
                    int index = 0;
                    // Removes all existing spaces so the separators can be rebuilt from plain
                    // digits.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // Inserting at 4, 9, 14 and 19 gives groups of four, since each insert
                        // shifts the later digits. For example "1234567890123456" becomes "1234
                        // 5678 9012 3456". Digits after the fourth separator stay ungrouped.
                        if ((index == 4 || index == 9 || index == 14 || index == 19)) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Moves the cursor past newly added spaces. Typing "5" after "1234" gives C=1
                    // and B=0, so the cursor goes from 5 to 6, after "1234 5".
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor to the new text length, e.g. after deleting at the end.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    if(location > mEtCardMaxLength) {
                        location = mEtCardMaxLength;
                    }

                    // Triggers the nested watcher calls described at the isChanged field. The flag
                    // is cleared afterwards so the next edit starts fresh.
                    mEtCardNo.setText(str);
                    Selection.setSelection(mEtCardNo.getText(), location);
                    isChanged = false;
                }

                // Runs on every change, with the card text still containing spaces. The last
                // argument true marks a card number change.
                mPresenter.onTextChanged(mEtName.getText().toString(),
                        s.toString(),mEtPhone.getText().toString(),true);

            }
        });

        // The maximum lengths are 2, 2 and 3; the watchers below close each keyboard when its
        // field reaches that length.
        initPassGuardKeyBoard(mEtMonth,2);
        initPassGuardKeyBoard(mEtYear,2);
        initPassGuardKeyBoard(mEtCVN,3);

        mEtMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the secure field's text into the visible TextView, then hides the
                // keyboard once two digits are entered.
                mTvMonth.setText(s.toString());
                if(s.length() == 2 ) {
                    mEtMonth.StopPassGuardKeyBoard();
                }
            }
        });

        mEtYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same as the month field: mirror the text and stop the keyboard at two
                // characters.
                mTvYear.setText(s.toString());
                if(s.length() == 2 ) {
                    mEtYear.StopPassGuardKeyBoard();
                }
            }
        });

        mEtCVN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the CVN and closes its keyboard after three characters.
                mTvCVN.setText(s.toString());
                if(s.length() == 3 ) {
                    mEtCVN.StopPassGuardKeyBoard();
                }
            }
        });
    }

    private void initPassGuardKeyBoard(PassGuardEdit editBtn, int length) {

        // Each field gets its own key from genAesKey(32), along with the shared public and ECC
        // keys. initPassGuardKeyBoard must come after all settings.
        editBtn.setCipherKey(HttpReqParamUtil.genAesKey(32));
        editBtn.setPublicKey(ApiConstants.WT_PUBLIC_KEY);
        editBtn.setEccKey(ApiConstants.WT_ECC_KEY);
        editBtn.setMaxLength(length);          // 设置密码长度
        editBtn.setEncrypt(false);              // 设置加密方式
        editBtn.setButtonPressAnim(false);      // 设置按键按下动画
        editBtn.setButtonPress(false);          // 设置按键按下效果
        editBtn.needScrollView(false);           // 设置输入界面是否需要滑动栏
        editBtn.setWatchOutside(true);         // 设置是否注册触摸事件
        editBtn.setClip(false);                // 设置是否能粘贴，剪贴复制
        editBtn.useNumberPad(true);    // 设置是否使用数字面板
        editBtn.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);
        editBtn.initPassGuardKeyBoard();    // 初始化控件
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
        // Hiding the date section also makes toBindCard use the toSubmit variant without month,
        // year and CVN.
        mLlDate.setVisibility(View.GONE);
    }

    @Override
    public void showCreditDate() {
        mLlDate.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableSendCodeBtn() {
        // Ends the countdown, clears any typed code and lets the user request a new one.
        mIsCountdowning = false;
        if(mBindCardDialog != null) {
            mBindCardDialog.clearInputContent();
            mBindCardDialog.setResetBtnClickable(true);
        }
    }

    @Override
    public void disableSendCodeBtn() {
        // Marks the countdown as running, so toBindCard will not resubmit while it lasts.
        mIsCountdowning = true;
        if(mBindCardDialog != null) {
            mBindCardDialog.setResetBtnClickable(false);
        }
    }

    @Override
    public void showSendCodeBtnTickText(String tickText) {
        if(mBindCardDialog != null) {
            mBindCardDialog.setResetStr(tickText);
        }
    }

    @Override
    public void showBindCardDialog(String phoneNum) {
        // The first call builds the dialog with a 6-character code. Later calls only update the
        // phone hint and show it again, keeping the dialog's listeners.
        if(mBindCardDialog == null) {
            mBindCardDialog = new AuthCodeDialog.Builder(this)
                    .setContentHint(getString(R.string.authid_bank_verify_dialog_phone) + phoneNum)
                    .setInputListeren(new AuthCodeDialog.OnInputPwListener() {
                        @Override
                        public void returnPassword(String pwStr) {
                            // Empty input is ignored; a non-empty code submits the form again with
                            // that code.
                            if(!StringUtil.isEmpty(pwStr)) {
                                toBindCard(pwStr);
                            }
                        }

                        @Override
                        public void clickReset() {
                            // Resend goes through the same path as the confirm button, with an
                            // empty code.
                            toBindCard("");
                        }

                        @Override
                        public void dialogShow() {
                            KeyBoardUtil.openKeyboard(BindCardActivity.this);
                        }

                        @Override
                        public void dialogDismiss() {

                        }
                    }).create();
            mBindCardDialog.setMaxCount(6);
            mBindCardDialog.show();
        } else {
            mBindCardDialog.setContentStr(getString(R.string.authid_bank_verify_dialog_phone) + phoneNum);
            mBindCardDialog.show();
        }

    }

    @Override
    public void showBindCardResultDialog() {
        // Skips the dialog if the activity is already closing, so nothing is shown on a finishing
        // window.
        if(isFinishing()) return;
        if(mBindCardDialog != null && mBindCardDialog.isShowing()) {
            mBindCardDialog.dismiss();
        }
        new BwtAlertDialog.Builder(this)
                .setTitle(getString(R.string.authid_result_success))
                .setMessage(getString(R.string.authid_bind_card_result))
                .setButtons(getResources().getStringArray(R.array.ok_dialog_button),
                        (dialog, which) -> {
                            // Tells the caller the card was bound, then closes this screen.
                            setResult(RESULT_OK);
                            closeCurrPage();
                        }).create().show();
    }

    @Override
    public void showVerifyResultDialog() {
        if(isFinishing()) return;
        // After a successful verification, the cached user info is refreshed in the background
        // before the success dialog is shown.
        CommBizManager.getInstance().refreshUserInfoAsync(this);
        new BwtAlertDialog.Builder(this)
                .setTitle(getString(R.string.authid_result_success))
                .setMessage(getString(R.string.authid_bind_verify_result))
                .setButtons(getResources().getStringArray(R.array.ok_dialog_button),
                        (dialog, which) -> {
                            setResult(RESULT_OK);
                            closeCurrPage();
                        }).create().show();
    }

    @Override
    public void clearDialogContent() {
        // Only clears the code while the dialog is on screen.
        if(mBindCardDialog != null && mBindCardDialog.isShowing()) {
            mBindCardDialog.clearInputContent();
        }
    }

    private void toBindCard(String smsCode) {
        // During a countdown with the dialog hidden, the same phone number reopens the dialog and
        // a different number gets a wait message. Neither case submits.
        if(mIsCountdowning && !mBindCardDialog.isShowing()) {
            if(mPreBindPhone.equals(mEtPhone.getText().toString())) {
                mBindCardDialog.show();
            } else {
                toastMessage(getResources().getString(R.string.minute_limit_bind_wait));
            }
            return;
        }
        // The visible state of the date section decides which toSubmit variant runs; the phone
        // number is stored first for the countdown check.
        if(mLlDate.getVisibility() == View.GONE) {
            mPreBindPhone = mEtPhone.getText().toString();
            mPresenter.toSubmit(mName,mEtCardNo.getText().toString(),mPreBindPhone,
                    mCbAgreement.isChecked() ,smsCode,mIdNo);
        } else {
            mPreBindPhone = mEtPhone.getText().toString();
            mPresenter.toSubmit(mName,mEtCardNo.getText().toString(),mPreBindPhone,mEtMonth.getText().toString(),
                    mEtYear.getText().toString(),mEtCVN.getText().toString(),
                    mCbAgreement.isChecked(),smsCode,mIdNo);
        }
    }
}
