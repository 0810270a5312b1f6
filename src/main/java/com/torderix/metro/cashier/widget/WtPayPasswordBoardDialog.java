/*
 * Shows a six-digit payment password dialog built on a PassGuardEdit secure keyboard and reports
 * the outcome through an OnInputPwListener. The constructor inflates the layout, generates a
 * random key for this instance and configures the keyboard. Builder.create then passes the texts
 * and listener through a BuildInfo to applyBuildInfo, which wires the click, dismiss and
 * text-change handlers. Typed characters are mirrored as asterisks in a PayPsdInputView. Once six
 * characters are present, the listener gets either inputError or returnPassword with the
 * ciphertext, the getMD5 value and the random key.
 */
package com.torderix.metro.cashier.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.torderix.keymodule.KeyManager;
import com.torderix.metro.cashier.CashierManager;
import com.torderix.metro.cashier.R;
import com.torderix.metro.network.utils.HttpReqParamUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.dialog.BaseDialog;
import com.torderix.metro.uikit.verifydialog.PayPsdInputView;

public class WtPayPasswordBoardDialog extends BaseDialog {

    private Context mContext;

    private ImageView mIvDialogClose;
    private TextView mTvHint;
    private PassGuardEdit mPgEditDialog;
    private PayPsdInputView mPpiViewDialog;
    private TextView mTvReset;
    private RelativeLayout mRlDialog;
    private TextView mTvTitle;
    /**
     * Generated once in the constructor and set as the keyboard's cipher key. The same value is
     * handed back with every returnPassword call, so the receiver gets the key the input was
     * configured with.
     */
    private String randomKey = "";

    public  WtPayPasswordBoardDialog(Context context) {
        super(context);
        this.mContext = context;
        setContentView(R.layout.qrpay_dialog_wt_pw_board);

        mTvTitle = findViewById(R.id.pekboard_tv_title);
        mRlDialog =  findViewById(R.id.pekboard_rl_title);
        mIvDialogClose = findViewById(R.id.pekboard_iv_close);
        mPgEditDialog = findViewById(R.id.pekboard_passguard);
        mPpiViewDialog = findViewById(R.id.pekboard_ppi_view);
        mTvHint = findViewById(R.id.pekboard_tv_hint);
        mTvReset = findViewById(R.id.pekboard_tv_reset);
        // ORs the underline flag into the existing paint flags so the other text flags are kept.
        mTvReset.getPaint().setFlags(mTvReset.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // License and NO_OFF are set through static methods, before this instance's keyboard is
        // initialised at the end of the constructor.
        PassGuardEdit.setLicense(KeyManager.getWtLicenseKey(mContext));
        PassGuardEdit.setNO_OFF(true);
        randomKey = HttpReqParamUtil.genAesKey(32);
        mPgEditDialog.setCipherKey(randomKey);
        mPgEditDialog.setPublicKey(CashierManager.WT_PUBLIC_KEY);
        mPgEditDialog.setEccKey(CashierManager.WT_ECC_KEY);
        // Six must match the length check in afterTextChanged; if the two differ, the listener
        // callback would never fire.
        mPgEditDialog.setMaxLength(6);
        mPgEditDialog.setButtonPressAnim(true);
        mPgEditDialog.setButtonPress(true);
        mPgEditDialog.needScrollView(false);
        mPgEditDialog.setWatchOutside(true);
        mPgEditDialog.setClip(false);
        mPgEditDialog.useNumberPad(true);
        mPgEditDialog.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);
        mPgEditDialog.setScrollView(mRlDialog);
        mPgEditDialog.initPassGuardKeyBoard();
    }

    //设置密码校验正则
    public void setMatchRegex(String matchRegex) {
        // Guarded like clearInputContent; without the edit view the regex is dropped with no
        // message.
        if(mPgEditDialog != null) {
            mPgEditDialog.setMatchRegex(matchRegex);
        }
    }

    public void setResetStr(String resetStr) {
        mTvReset.setText(resetStr);
    }

    public void setHintStr(String hintStr) {
        mTvHint.setText(hintStr);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Clears the secure field and the asterisk mask together so they stay in step; if the edit
     * view is missing, a toast is shown instead.
     */
    public void clearInputContent() {
        if(mPgEditDialog == null) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.bwtrn_wt_init_fail));
        } else {
            mPgEditDialog.clear();
            mPpiViewDialog.setText("");
        }
    }

    /**
     * Called once by Builder.create right after construction. A blank error hint or title keeps
     * the layout's own text, while a blank reset text hides the reset link. Every handler here
     * calls buildInfo.listener directly, so the Builder needs setInputListeren before create.
     */
    private void applyBuildInfo(final BuildInfo buildInfo) {
        if(!StringUtil.isEmpty(buildInfo.errorHintStr)) {
            mTvHint.setText(buildInfo.errorHintStr);
        }
        if(!StringUtil.isEmpty(buildInfo.resetStr)) {
            mTvReset.setText(buildInfo.resetStr);
            mTvReset.setVisibility(View.VISIBLE);
        } else {
            mTvReset.setVisibility(View.GONE);
        }
        if(!StringUtil.isEmpty(buildInfo.titleStr)) {
            mTvTitle.setText(buildInfo.titleStr);
        }
        // Tapping the asterisk mask opens the secure keyboard, which is the only way to enter the
        // password.
        mPpiViewDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPgEditDialog == null){
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.bwtrn_wt_init_fail));
                }else {
                    mPgEditDialog.StartPassGuardKeyBoard();
                }
            }
        });
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildInfo.listener.clickResetPassword();
                // The listener is notified before dismiss, so clickResetPassword (or clickClose
                // below) always comes before dialogDismiss.
                WtPayPasswordBoardDialog.this.dismiss();
            }
        });
        mIvDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildInfo.listener.clickClose();
                WtPayPasswordBoardDialog.this.dismiss();
            }
        });
        // Fires on every dismissal, including those from the reset and close handlers.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                buildInfo.listener.dialogDismiss();
            }
        });

        /**
         * 输入密码输入框文字改变监听
         */
        mPgEditDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One asterisk per character, so three typed digits show "***".
                StringBuffer shuzhu = new StringBuffer();
                for (int i = 0; i < s.length(); i++) {
                    shuzhu.append("*");
                }
                String mulu = shuzhu.toString();
                mPpiViewDialog.setText(mulu);
                //回调,加密数据

                if (s.length() == 6) {
                    if(mPgEditDialog.isMachReg2()){
                        buildInfo.listener.inputError();
                    }
                    else {
                        buildInfo.listener.returnPassword(mPgEditDialog.getSM2SM4Ciphertext(), mPgEditDialog.getMD5(), randomKey);
                    }
                }
            }
        });
        // With no key listener the mask takes no keyboard input and changes only through setText
        // from the watcher or clearInputContent.
        mPpiViewDialog.setKeyListener(null);
    }

    /**
     * Every callback goes to the single listener passed in through Builder.setInputListeren.
     */
    public interface OnInputPwListener {
        void clickResetPassword();

        void clickClose();

        void returnPassword(String encryPassword, String MD5Str, String randomKey);

        void dialogDismiss();

        void inputError();
    }

    public static class Builder {
        private Context mContext;
        private String mErrorHint;
        private OnInputPwListener mListener;
        private String mTitle;
        private String mResetStr;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setErrorHint(String hintStr) {
            mErrorHint = hintStr;
            return this;
        }


        public Builder setTitleStr(String titleStr) {
            mTitle = titleStr;
            return this;
        }


        public Builder setInputListeren(OnInputPwListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setResetStr(String resetStr) {
            mResetStr = resetStr;
            return this;
        }

        /**
         * Creates the dialog through newDialog, so a Builder subclass can supply a dialog
         * subclass, then applies the collected texts and listener. Back-key and outside-touch
         * cancelling are turned off, so the close and reset controls are the built-in ways to
         * dismiss it.
         */
        public WtPayPasswordBoardDialog create() {
            WtPayPasswordBoardDialog dialog = newDialog(mContext);
            BuildInfo info = new BuildInfo();
            info.errorHintStr = mErrorHint;
            info.titleStr = mTitle;
            info.listener = mListener;
            info.resetStr = mResetStr;
            dialog.applyBuildInfo(info);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Sets a vertical offset of -100 in the window's layout params, which only takes
            // effect once written back with setAttributes.
            params.y = -100;
            window.setAttributes(params);
            return dialog;
        }

        protected WtPayPasswordBoardDialog newDialog(Context context) {
            return new WtPayPasswordBoardDialog(context);
        }

    }

    /**
     * Carries the Builder's values into applyBuildInfo; any field that was never set stays null
     * and is passed through unchanged.
     */
    private static class BuildInfo {
        String titleStr;
        String errorHintStr;
        String resetStr;
        OnInputPwListener listener;
    }
}
