/*
 * Shows a code-entry dialog. Typed characters go into an EditText and are mirrored into a
 * PayPsdInputView that only displays them. Builder collects a hint, a reset label and an
 * OnInputPwListener. create() then builds the dialog, wires every view and lifecycle callback to
 * that listener through applyBuildInfo, and makes the dialog non-cancelable. The listener receives
 * the code once the entered length equals mMaxCount, an empty code when the close icon is tapped,
 * and reset, show and dismiss events.
 */
package com.torderix.metro.basebiz.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torderix.metro.basebiz.R;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.uikit.dialog.BaseDialog;
import com.torderix.metro.uikit.verifydialog.PayPsdInputView;

/**
 * 通用密码输入框
 */
public class AuthCodeDialog extends BaseDialog {

    private RelativeLayout mRlDialogTitle;
    private ImageView mIvDialogClose;
    private EditText mEtCode;
    private PayPsdInputView mPpiViewDialog;
    private TextView mTvContent;
    private TextView mTvReset;
    private Context mContext;
    /**
     * Number of characters that completes the code. afterTextChanged compares the text length
     * against it, so setMaxCount changes it together with the box view's width and box count.
     */
    private int mMaxCount = 4;  //最大输入个数

    public AuthCodeDialog(Context context) {
        super(context);
        mContext = context;
        setContentView(R.layout.bwt_dialog_auth_code);
        mRlDialogTitle = (RelativeLayout)findViewById(R.id.qrpay_rl_dialog_title);
        mIvDialogClose = (ImageView)findViewById(R.id.qrpay_iv_dialog_close);
        mEtCode = (EditText)findViewById(R.id.qrpay_et_code);
        mPpiViewDialog = (PayPsdInputView)findViewById(R.id.qrpay_ppi_view);
        mTvContent = (TextView)findViewById(R.id.qrpay_dialog_content);
        mTvReset = (TextView)findViewById(R.id.qrpay_tv_dialog_reset);
    }

    /**
     * Callbacks fired by the listeners set in applyBuildInfo. returnPassword gets either the full
     * code or an empty string from the close icon, and dialogShow and dialogDismiss follow the
     * dialog's own show and dismiss events.
     */
    public interface OnInputPwListener {
        void returnPassword(String code);

        void clickReset();

        void dialogDismiss();

        void dialogShow();
    }

    /**
     * 设置提示内容
     * @param content
     */
    public void setContentStr(String content) {
        mTvContent.setText(content);
    }

    /**
     * 设置重置按钮
     * @param reset
     */
    public void setResetStr(String reset) {
        // The underline flag is added to the paint's existing flags rather than replacing them.
        mTvReset.getPaint().setFlags(mTvReset.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvReset.setText(reset);
    }

    /**
     * 设置输入框个数
     * @param max
     */
    public void setMaxCount(int max) {
        mMaxCount = max;
        // Width is 50dp per box, so max 6 gives a view 300dp wide and 44dp tall. The params are
        // built from scratch, which is why the BELOW and centering rules and the margins are set
        // again here.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(mContext, 50 * max), DensityUtil.dp2px(mContext, 44));
        params.addRule(RelativeLayout.BELOW, mRlDialogTitle.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(DensityUtil.dp2px(mContext, 20), DensityUtil.dp2px(mContext, 16), DensityUtil.dp2px(mContext, 20), 0);
        mPpiViewDialog.setLayoutParams(params);
        mPpiViewDialog.setMaxCount(max);
    }

    /**
     * 不需要跳转联网，只是将点击修改为不可点击
     *
     * @param clickable
     */
    public void setResetBtnClickable(boolean clickable) {
        // setOnClickListener in applyBuildInfo makes the view clickable again, so a false set here
        // only holds when called after create().
        mTvReset.setClickable(clickable);
    }

    /**
     * 清空内容
     */
    public void clearInputContent() {
        // Clearing mEtCode also fires afterTextChanged, which mirrors the empty text into the box
        // view. Length 0 never matches a positive mMaxCount, so no code is returned.
        mEtCode.setText("");
        mPpiViewDialog.setText("");
    }

    /**
     * 给编辑框获取焦点并弹出键盘
     */
    public void requestFocus(){
        // A view that is not focusable ignores requestFocus, so focusability is set first. The
        // same sequence runs when the box view is tapped.
        mEtCode.setFocusable(true);
        mEtCode.setFocusableInTouchMode(true);
        mEtCode.requestFocus();
        CommonUtil.showSoftKeyboard(mContext, mEtCode);
    }

    public static class Builder {

        private String mContentHint;
        private String mResetContent;
        private OnInputPwListener mListener;
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * 设置提示内容
         *
         * @param hint
         */
        public Builder setContentHint(String hint) {
            this.mContentHint = hint;
            return this;
        }

        /**
         * 设置重置按钮
         * @param reset
         */
        public Builder setResetStr(String reset) {
            this.mResetContent = reset;
            return this;
        }

        /**
         * 设置回调监听
         *
         * @param listen
         */
        public Builder setInputListeren(OnInputPwListener listen) {
            this.mListener = listen;
            return this;
        }

        public AuthCodeDialog create() {
            // All Builder values reach the dialog only through applyBuildInfo. The listener must
            // be non-null, because every wired callback calls it directly.
            final AuthCodeDialog dialog = new AuthCodeDialog(mContext);
            BuildInfo dateInfo = new BuildInfo();
            dateInfo.contentStr = mContentHint;
            dateInfo.resetStr = mResetContent;
            dateInfo.listener = mListener;
            dialog.applyBuildInfo(dateInfo);
            // Neither a back press nor an outside tap dismisses the dialog. That leaves the close
            // icon or a caller's dismiss() as the ways to close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Offsets the window by -100 pixels on the y axis, relative to the position its
            // gravity gives it.
            params.y = -100;
            window.setAttributes(params);
            return dialog;
        }
    }

    private void applyBuildInfo(final BuildInfo data) {
        // Null values leave the layout's own texts in place. resetStr goes through setResetStr so
        // that it also gets underlined.
        if(data.contentStr != null) {
            mTvContent.setText(data.contentStr);
        }
        if(data.resetStr != null) {
            setResetStr(data.resetStr);
        }

        // The box view consumes every touch by returning true. Only on finger-up does it move
        // focus and the keyboard to mEtCode, so typed input always lands in the EditText rather
        // than the display view.
        mPpiViewDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    mEtCode.setFocusable(true);
                    mEtCode.setFocusableInTouchMode(true);
                    mEtCode.requestFocus();
                    CommonUtil.showSoftKeyboard(mContext, mEtCode);
                }
                return true;
            }
        });

        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.listener.clickReset();
            }
        });

        // returnPassword("") is sent before dismiss(), so the listener sees the empty code before
        // dialogDismiss.
        mIvDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.listener.returnPassword("");
                AuthCodeDialog.this.dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                data.listener.dialogDismiss();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                data.listener.dialogShow();
            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With mMaxCount 4, typing the fourth character makes the length 4 and returns the
                // code. A fifth character would not match, so nothing more is returned.
                mPpiViewDialog.setText(s.toString());
                if(s.length() == mMaxCount) {
                    data.listener.returnPassword(s.toString());
                }
            }
        });
        // A null key listener stops the box view from taking keyboard input itself, which keeps
        // mEtCode the only source of text.
        mPpiViewDialog.setKeyListener(null);
    }

    /**
     * Carries the Builder's values into applyBuildInfo. The parameter is final so that the
     * anonymous listeners can keep using its listener after setup.
     */
    private static class BuildInfo {
        String contentStr;
        String resetStr;
        OnInputPwListener listener;
    }
}
