/*
 * Checkout screen that resolves an order, shows its amounts, lets the user pick a payment channel
 * and submits the payment through CashierPayPresenter, which reports back through the View
 * callbacks. onCreate reads the order from the intent or saved state and then asks the presenter
 * for channels; showPayChannel preselects the first payable one. Paying follows a chain: toPay may
 * first request an SMS code, shown in an AuthCodeDialog, and then toSubmit, which may first
 * collect a password before calling the presenter. After orderCreateSuccess, PayUtil runs the
 * payment. On success the result page opens with request code 1099, and onActivityResult forwards
 * its result to this screen's caller.
 */
package com.torderix.metro.cashier.business.cashierpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.dialog.AuthCodeDialog;
import com.torderix.metro.cashier.CashierManager;
import com.torderix.metro.cashier.R;
import com.torderix.metro.cashier.api.entity.CashierOrderParamsEntity;
import com.torderix.metro.cashier.api.entity.OrderPayResult;
import com.torderix.metro.cashier.api.entity.ShowChannelInfo;
import com.torderix.metro.cashier.business.PayUtil;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.router.Router;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CashierPayActivity extends BaseActivity implements CashierPayContract.View {
    BwtTopBarView topbarHeader;
    TextView tvCashierOrderamountTitle;
    TextView tvCashierOrderamount;
    TextView tvCashierDiscountamountTitle;
    TextView tvCashierDiscountamount;
    TextView tvCashierRealamountTitle;
    TextView tvCashierRealamount;
    ConstraintLayout clDetailLayout;
    TextView tvCashierOrdersubjectTitle;
    TextView tvCashierOrdersubject;
    TextView tvCashierOrdernoTitle;
    TextView tvCashierOrderno;
    View vCashierPayLine;
    ConstraintLayout clChannelLayout;
    TextView tvCashierChannelTitle;
    TextView tvCashierChannel;
    TextView tvCashierChannelMore;
    ImageView ivCashierChannelMore;
    LinearLayout clRemindLayout;
    TextView tvCashierPayRemind;
    Button btnCashierPayTopay;
    private CashierChannelDialog mChannelDialog;

    /**
     * Intent extra key for the order as a Parcelable. It is checked before the JSON extras.
     */
    public static String DATA_KEY = "cashier_data_key";

    public static String PARAMS_KEY = "params";

    /**
     * Read as an int extra, or as a numeric string when the int extra is absent or 0.
     */
    public static String POPCOUNT_KEY = "popCount";

    /**
     * Static, so it is shared by all instances: it holds the value from the most recent
     * handleIntent, and getPopCount returns that value.
     */
    private static int mPopCount;

    public static int getPopCount() {
        return mPopCount;
    }
    /**
     * Bundle key under which onSaveInstanceState stores the order. handleIntent reads it only when
     * every intent source is empty.
     */
    public static String SAVE_KEY = "cashier_save_key";
    private CashierPayPresenter mPresenter;
    /**
     * Whether the presenter reported more discounts. It decides the fallback text after a channel
     * with no discount description is picked.
     */
    private boolean mMoreDiscount;
    private CashierOrderParamsEntity mOrderEntity;
    /**
     * The channel list as the dialog shows it. The final entry is treated as the link to the
     * pay-manager page, not as a channel.
     */
    private List<ShowChannelInfo> mChannelInfos = new ArrayList<>();
    /**
     * The channel used by toPay and passed to the presenter and PayUtil. It stays null until a
     * payable channel is preselected or picked.
     */
    private ShowChannelInfo mCurrentChannelInfo;
    private AuthCodeDialog mBindCardDialog;
    /**
     * True while an SMS code countdown runs, between disableSendCodeBtn and enableSendCodeBtn.
     * toPay then reshows the code dialog instead of requesting another code.
     */
    private boolean mIsCountdowning = false;
    private String mPayAmountForShow;
    /**
     * The amount to pay in hundredths as a string, for example "950", passed to the presenter's
     * toPay.
     */
    private String mPayAmountForSubmit;
    /**
     * "1" means payment needs a password: toSubmit opens the password board, and onResume checks
     * readiness.
     */
    private String mEnablePwd;
    private String mPwd;
    private String mPwdKey;
    public static final String EXTRA_KEY_ENABLE_PWD = "enablepwd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no order can be found, handleIntent has already shown an error and closed the page.
        // The early return below then leaves the views and presenter unset.
        handleIntent(savedInstanceState);
        if (mOrderEntity == null) {
            return;
        }
        initView();
        mPresenter = new CashierPayPresenter(this);
        mPresenter.attachView(this);
        // The channel result arrives later through showPayChannel.
        mPresenter.queryPayChannel(mOrderEntity.getTradeType(), mOrderEntity.getServiceId(),mOrderEntity.getCityId(), mOrderEntity.getMerchantId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.cashier_pay_activity;
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.cashier_pay_pagename);
    }

    /**
     * Resolves the order from the first source that yields one: the Parcelable DATA_KEY extra,
     * then the "orderInfo" JSON extra, then the PARAMS_KEY JSON extra, then the saved state. The
     * saved state is checked last, so intent extras win when an activity is recreated.
     */
    private void handleIntent(Bundle savedInstanceState) {
        mOrderEntity = getIntent().getParcelableExtra(DATA_KEY);
        mPopCount = getIntent().getIntExtra(POPCOUNT_KEY, 0);
        if (mPopCount == 0) {//popCount 也可能以字符串形式传入，做兼容性处理
            String countStr = getIntent().getStringExtra(POPCOUNT_KEY);
            if (!TextUtils.isEmpty(countStr)) {
                try {
                    mPopCount = Integer.parseInt(countStr);
                } catch (NumberFormatException e) {
                    // When the string is not a number, mPopCount stays 0.
                    e.printStackTrace();
                }
            }
        }
        String str = getIntent().getStringExtra(PARAMS_KEY);
        String orderInfoStr = getIntent().getStringExtra("orderInfo");
        if (mOrderEntity == null && !TextUtils.isEmpty(orderInfoStr)) {
            mOrderEntity = new Gson().fromJson(orderInfoStr, CashierOrderParamsEntity.class);
        }
        if (mOrderEntity == null && !TextUtils.isEmpty(str)) {
            mOrderEntity = new Gson().fromJson(str, CashierOrderParamsEntity.class);
        }
        if (mOrderEntity == null && savedInstanceState != null) {
            mOrderEntity = savedInstanceState.getParcelable(SAVE_KEY);
        }
        if (mOrderEntity == null) {
            ToastUtil.showMessage(this, getResources().getString(R.string.cashier_pay_error_msg_params));
            closeCurrPage();
            return;
        }
        if (TextUtils.isEmpty(mOrderEntity.getTradeNum())) {
            // A missing trade number defaults to "1".
            mOrderEntity.setTradeNum("1");
        }

        // The flag on the order takes precedence; the intent extra is only a fallback.
        if (!TextUtils.isEmpty(mOrderEntity.getEnablepwd())) {
            mEnablePwd = mOrderEntity.getEnablepwd();
        }else{
            mEnablePwd = getIntent().getStringExtra(EXTRA_KEY_ENABLE_PWD);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // mPresenter is null when onCreate returned early, so this check skips the query then.
        // Otherwise readiness is requested on every resume, including a return from the
        // password-reset page.
        if (mPresenter != null && "1".equals(mEnablePwd) ){
            mPresenter.queryConsumeReady();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the order lets handleIntent recover it when the intent no longer carries one.
        if (mOrderEntity != null) {
            outState.putParcelable(SAVE_KEY, mOrderEntity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1099 is the request code used to open the result page in orderCreateSuccess. The result
        // page's outcome is copied into a new intent and returned to this screen's caller, and the
        // screen finishes either way.
        if (requestCode == 1099) {
            if (resultCode == RESULT_OK) {
                boolean success = data.getBooleanExtra("success", false);
                String code = data.getStringExtra("code");
                if (TextUtils.isEmpty(code)) {
                    // An empty code is replaced by "999" before being returned.
                    code = "999";
                }
                String outTradeNo = data.getStringExtra("outTradeNo");
                String tradeNo = data.getStringExtra("tradeNo");
                String tradeStatus = data.getStringExtra("tradeStatus");
                String failReason = data.getStringExtra("failReason");
                Intent intent = new Intent();
                intent.putExtra("outTradeNo", outTradeNo);
                intent.putExtra("tradeNo", tradeNo);
                intent.putExtra("tradeStatus", tradeStatus);
                intent.putExtra("failReason", failReason);
                intent.putExtra("success", success);
                intent.putExtra("code", code);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
        }
    }

    private void initView() {
        topbarHeader.setTitle(getResources().getString(R.string.cashier_pay_acitivty_title));
        topbarHeader.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });
        // Amounts arrive as integer strings in hundredths. For example, total "1250" and discount
        // "300" display as 12.5 and 3.0. The amount to pay is 9.5, clamped at 0 if the discount
        // exceeds the total, and is submitted as "950".
        String totalAmount = null;
        String discountableAmount = null;
        if (!TextUtils.isEmpty(mOrderEntity.getDiscountableAmount())) {
            try {
                int totalInt = Integer.parseInt(mOrderEntity.getTotalAmount());
                int discountInt = Integer.parseInt(mOrderEntity.getDiscountableAmount());
                // Division by 100.0f gives the display form: "1250" becomes 12.5, and
                // String.valueOf prints "12.5".
                float realInt = totalInt / 100.0f;
                float discountReadl = discountInt / 100.0f;
                totalAmount = String.valueOf(realInt);
                discountableAmount = String.valueOf(discountReadl);
                // The difference is taken in integer hundredths before dividing, which avoids
                // float subtraction. The submitted value stays an integer string.
                int realCents = Math.max(0, totalInt - discountInt);
                mPayAmountForShow = String.valueOf(realCents / 100.0f);
                mPayAmountForSubmit = String.valueOf(realCents);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // When either amount is not a number, the raw strings are shown as they are, an
                // error is shown and the page closes.
                mPayAmountForShow = mOrderEntity.getTotalAmount();
                mPayAmountForSubmit = mOrderEntity.getTotalAmount();
                totalAmount = mOrderEntity.getTotalAmount();
                discountableAmount = mOrderEntity.getDiscountableAmount();
                ToastUtil.showMessage(this, getResources().getString(R.string.cashier_pay_error_msg_params));
                closeCurrPage();
            }
        } else {
            try {
                // With no discount, "1250" shows as "12.5" while the submitted amount stays the
                // original string "1250".
                float totalInt = Integer.parseInt(mOrderEntity.getTotalAmount());
                float realInt = totalInt / 100.0f;
                totalAmount = String.valueOf(realInt);
                mPayAmountForShow = String.valueOf(realInt);
                mPayAmountForSubmit = mOrderEntity.getTotalAmount();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mPayAmountForShow = mOrderEntity.getTotalAmount();
                mPayAmountForSubmit = mOrderEntity.getTotalAmount();
                totalAmount = mOrderEntity.getTotalAmount();
                ToastUtil.showMessage(this, getResources().getString(R.string.cashier_pay_error_msg_params));
                closeCurrPage();
            }
        }
        tvCashierRealamount.setText(String.format(getResources().getString(R.string.cashier_pay_real_amount_money), mPayAmountForShow));
        tvCashierOrderamount.setText(String.format(getResources().getString(R.string.cashier_pay_real_amount_money), totalAmount));
        // The discount row is revealed only when a discount amount exists. In the fallback path
        // that is the raw, unparsed string.
        if (!TextUtils.isEmpty(discountableAmount)) {
            tvCashierDiscountamountTitle.setVisibility(View.VISIBLE);
            tvCashierDiscountamount.setVisibility(View.VISIBLE);
            tvCashierDiscountamount.setText(String.format(getResources().getString(R.string.cashier_pay_real_amount_money), discountableAmount));
        }
        // The order number row is shown only when the order carries an external trade number.
        if (!TextUtils.isEmpty(mOrderEntity.getOutTradeNo())) {
            tvCashierOrderno.setVisibility(View.VISIBLE);
            tvCashierOrdernoTitle.setVisibility(View.VISIBLE);
            tvCashierOrderno.setText(mOrderEntity.getOutTradeNo());
        }
        tvCashierOrdersubject.setText(mOrderEntity.getSubject());
    }

    @Override
    public void showPayChannel(List<ShowChannelInfo> channelInfos, boolean moreDiscount) {
        // moreDiscount only toggles the hint here; its text is set when a channel is picked in the
        // dialog.
        tvCashierChannelMore.setVisibility(moreDiscount ? View.VISIBLE : View.GONE);
        mMoreDiscount = moreDiscount;
        mChannelInfos = channelInfos;
        if (channelInfos == null || channelInfos.isEmpty()) {
            tvCashierChannel.setText(getResources().getString(R.string.cashier_pay_error_channel_empty));
            return;
        }
        // With a single entry nothing is preselected, and mCurrentChannelInfo keeps whatever value
        // it had. That one entry is the final entry, which select routes to the pay-manager page
        // instead of choosing.
        if (channelInfos.size() <= 1) {
            tvCashierChannel.setText(getResources().getString(R.string.cashier_pay_unchoose_channel));
            return;
        }
        // Resets before the search, so a refreshed list with no payable entry leaves nothing
        // selected rather than a stale channel.
        mCurrentChannelInfo = null;
        for (ShowChannelInfo info : channelInfos) {
            if (info.getCanPay()) {
                mCurrentChannelInfo = info;
                break;
            }
        }
        if (mCurrentChannelInfo == null) {
            tvCashierChannel.setText(getResources().getString(R.string.cashier_pay_unchoose_channel));
        } else {
            tvCashierChannel.setText(mCurrentChannelInfo.getName());
        }
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.cl_channel_layout) {
                // An empty list shows an error and asks the presenter again instead of opening the
                // dialog.
                if (mChannelInfos == null || mChannelInfos.isEmpty()) {
                    ToastUtil.showMessage(this, getResources().getString(R.string.cashier_pay_error_channel_empty));
                    mPresenter.queryPayChannel(mOrderEntity.getTradeType(), mOrderEntity.getServiceId(),mOrderEntity.getCityId(),mOrderEntity.getMerchantId());
                    return;
                }
                // One dialog is created and reused. It is dismissed if already showing and then
                // rebound with the current list, so a refreshed channel list is picked up.
                if (mChannelDialog == null) {
                    mChannelDialog = new CashierChannelDialog(this);
                }
                if (mChannelDialog.isShowing()) {
                    mChannelDialog.dismiss();
                }
                mChannelDialog.setInfos(mChannelInfos, new CashierChannelDialog.OnChannelSelect() {
                    @Override
                    public void select(int position) {
                        // Positions before the final entry select that channel. The dialog has
                        // already rejected taps on non-payable ones.
                        if (position >= 0 && position < mChannelInfos.size() - 1) {
                            mCurrentChannelInfo = mChannelInfos.get(position);
                            tvCashierChannel.setText(mCurrentChannelInfo.getName());
                            // The hint prefers the channel's own discount text, then the generic
                            // more-discount text. When neither applies, the previous text stays.
                            if (!TextUtils.isEmpty(mCurrentChannelInfo.getDiscountDesc())) {
                                tvCashierChannelMore.setText(mCurrentChannelInfo.getDiscountDesc());
                            } else if (mMoreDiscount) {
                                tvCashierChannelMore.setText(getResources().getString(R.string.cashier_pay_more_discount));
                            }
                        } else if (position == mChannelInfos.size() - 1) {
                            Router.getInstance().buildWithName("BWTPayManagerPage").navigation();
                        }
                    }
                });
                mChannelDialog.show();
        } else if (view.getId() == R.id.btn_cashier_pay_topay) {
                toPay();
        }
    }

    /**
     * Entry point of the pay button. A channel must be chosen first; channels that need an SMS
     * code request one, and the code returns through the dialog's returnPassword into toSubmit.
     */
    private void toPay() {
        if (mCurrentChannelInfo == null) {
            ToastUtil.showMessage(this, getResources().getString(R.string.cashier_pay_unchoose_channel));
            return;
        }
        if (mCurrentChannelInfo.needSendSMSCode()) {
            // During a running countdown, a hidden code dialog is shown again rather than sending
            // a new code. When the dialog is already showing, a new code request goes out.
            if (mIsCountdowning && mBindCardDialog.isShowing() == false) {
                mBindCardDialog.show();
                return;
            }
            mPresenter.sendSmsCode(mOrderEntity, mCurrentChannelInfo);
        } else {
            // Channels without an SMS step submit with an empty code.
            toSubmit("");
        }
    }

    @Override
    public void orderCreateSuccess(final OrderPayResult orderInfo) {
        // PayUtil gets the order, the chosen channel and the created order result, and reports the
        // outcome through onPayState.
        new PayUtil(this, mOrderEntity, mCurrentChannelInfo, orderInfo, new PayUtil.OnPayListener() {
            @Override
            public void onPayState(PayUtil.PAY_STATE state, String extra) {
                switch (state) {
                    case SUCCESS:
                        Logger.w("m", "订单支付返回成功");
                        // The result page is opened for a result with code 1099, so its outcome
                        // reaches onActivityResult and is passed on.
                        Router.getInstance()
                                .buildWithUrl("msx://app.example/cashier/resultv2")
                                .withString("pay_flow_no", orderInfo.getTradeNo())
                                .withInt(POPCOUNT_KEY, mPopCount)
                                .withString("callBack", mOrderEntity.getCallBackUrl())
                                .navigation(CashierPayActivity.this, 1099);
                        break;
                    case FAIL:
                    case CANCEL:
                        // Failure and cancel share one alert that includes the extra text.
                        // Confirming returns payResult 104 with the trade number and closes the
                        // screen. Any other state is ignored.
                        showAlertDialog(getResources().getString(R.string.cashier_pay_fail)
                                , String.format(getResources().getString(R.string.cashier_pay_error_payfail),extra)
                                , new CharSequence[]{getResources().getString(R.string.bwt_confirm)}

                                , new BaseView.OnAlertDialogCallback() {
                                    @Override
                                    public void onClick(Context context, int which) {
                                        Intent intent = new Intent();
                                        intent.putExtra("payResult", 104);
                                        intent.putExtra("payNo", orderInfo.getTradeNo());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                }
            }
        });
    }

    /**
     * The code is the SMS code, or "" for channels without one. When a password is required, the
     * board is shown first and the presenter is called only after a successful entry.
     */
    private void toSubmit(String code) {

        if ("1".equals(mEnablePwd)) {
            CashierManager.getInstance().showPasswordBoardDialog(this, new CashierManager.wtPWDCallBack() {
                @Override
                public void callBack(boolean success, String message, String pwd, String key) {
                    if (success) {
                        // The password and its key are kept in fields and passed to the presenter
                        // along with the code and the amount in hundredths.
                        mPwd = pwd;
                        mPwdKey = key;
                        mPresenter.toPay(mOrderEntity, mCurrentChannelInfo, code, mPayAmountForSubmit, mPwd, mPwdKey);
                    } else {
                        // Only these three messages are handled; any other failure message does
                        // nothing.
                        switch (message) {
                            case "dismiss":
                                //已取消支付
                                CashierManager.getInstance().dissmissWTPassGuard();
                                break;
                            case "ResetPwd":
                                //重置支付密码
                                Router.getInstance()
                                        .buildWithUrl("msx://app.example/payqrcode/paymanager")
                                        .navigation();
                                break;
                            case "inputError":
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.showMessage(CashierPayActivity.this, message);
                                }
                                break;
                        }
                    }
                }

            });
        } else {
            // The password fields are set only in the board callback above, which this branch
            // never reaches, so they are passed as they are.
            mPresenter.toPay(mOrderEntity, mCurrentChannelInfo, code, mPayAmountForSubmit, mPwd, mPwdKey);
        }
    }

    @Override
    public void enableSendCodeBtn() {
        // The countdown ended: input is cleared and the resend button works again. toPay will
        // request a fresh code next time.
        mIsCountdowning = false;
        if (mBindCardDialog != null) {
            mBindCardDialog.clearInputContent();
            mBindCardDialog.setResetBtnClickable(true);
        }
    }

    @Override
    public void disableSendCodeBtn() {
        // Marks the countdown as running, which toPay uses to reshow the dialog instead of
        // resending.
        mIsCountdowning = true;
        if (mBindCardDialog != null) {
            mBindCardDialog.setResetBtnClickable(false);
        }
    }

    @Override
    public void showSendCodeBtnTickText(String codeStr) {
        if (mBindCardDialog != null) {
            mBindCardDialog.setResetStr(codeStr);
        }
    }

    @Override
    public void showSMSCodeDialog(String mobileNO) {
        // The code dialog is built once with a 6-character limit. Later calls only update the
        // phone hint and show it again, which keeps the same listeners.
        if (mBindCardDialog == null) {
            mBindCardDialog = new AuthCodeDialog.Builder(this).setContentHint(
                    String.format(getString(R.string.cashier_pay_verify_dialog_phone), mobileNO))
                    .setInputListeren(
                            new AuthCodeDialog.OnInputPwListener() {
                                @Override
                                public void returnPassword(String pw) {
                                    // A non-empty code continues the payment through toSubmit. An
                                    // empty one is ignored.
                                    if (!StringUtil.isEmpty(pw)) {
                                        toSubmit(pw);
                                    }
                                }

                                @Override
                                public void clickReset() {
                                    // The resend button asks the presenter for a new code for the
                                    // same order and channel.
                                    mPresenter.sendSmsCode(mOrderEntity, mCurrentChannelInfo);
                                }

                                @Override
                                public void dialogShow() {
                                    KeyBoardUtil.openKeyboard(CashierPayActivity.this);
                                }

                                @Override
                                public void dialogDismiss() {

                                }
                            }).create();
            mBindCardDialog.setMaxCount(6);
            mBindCardDialog.show();
        } else {
            mBindCardDialog.setContentStr(String.format(getString(R.string.cashier_pay_verify_dialog_phone), mobileNO));
            mBindCardDialog.show();
        }
    }

    @Override
    public void showDialogToSetPayPassword(String msg) {

        // The button at index 0 closes the page; the one at index 1 opens the password setup page,
        // and the page stays open.
        showAlertDialog(getString(R.string.qrpay_setting_notify), msg, getResources().getStringArray(R.array.qrpay_set_password_dialog_button), new BaseView.OnAlertDialogCallback() {
            @Override
            public void onClick(Context context, int which) {
                if (which == 0) {
                    closeCurrPage();
                } else if (1 == which) {
                    Router.getInstance()
                            .buildWithUrl("msx://app.example/payqrcode/restpwd")
                            .navigation(CashierPayActivity.this);
                }
            }
        });

    }

    @Override
    public void clearDialogContent() {
        // The entered code is cleared only while the dialog is visible.
        if (mBindCardDialog != null && mBindCardDialog.isShowing()) {
            mBindCardDialog.clearInputContent();
        }
    }
}
