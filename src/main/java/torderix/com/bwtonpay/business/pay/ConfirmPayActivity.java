/*
 * Shows the amount to pay, loads the channels offered for the service id, and pays with the chosen
 * channel. onCreate builds PayPresenter from the extras and requests the channel list;
 * onGetChannelListSucc preselects the first payable channel. choose() switches the channel and
 * asks for authorization when the channel needs it. Confirm calls createPayOrder with
 * mNeedSmsAuth, which the presenter sets. onStartSendingCode, onSendVerifyCodeSucc and the code
 * dialog then lead to a second createPayOrder that carries the typed code. doPay treats the order
 * as paid or hands it to BwtPayManager; on success the presenter's delayed exit reaches
 * exitWhenPaySucc.
 */
package torderix.com.bwtonpay.business.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.dialog.AuthCodeDialog;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.wallet.business.payorder.PayOrderActivity;
import com.torderix.payability.BwtPayManager;
import com.torderix.payability.IOnPayResultListener;
import com.torderix.payability.PayErrorCode;
import com.torderix.router.Router;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torderix.com.bwtonpay.PayManager;
import torderix.com.bwtonpay.R;
import torderix.com.bwtonpay.api.entity.ExternalChannelInfo;
import torderix.com.bwtonpay.api.entity.OrderInfo;

/**
 * 确认支付：the order amount and the channels the server offers; the user picks one (list in a
 * pop-up), an SMS code is asked for first when the server requires it, the order is created and
 * paid through its channel (BwtPayManager); a paid order posts CommBizEvent "BWTPaySuccess" and
 * the page closes. Extras: business_type, amount
 * (fen), frequency, service_id, meal_id.
 */
public class ConfirmPayActivity extends BaseActivity implements PayContract.View {
    /**
     * Intent extra keys. business_type, amount, frequency and meal_id are read as ints with
     * default 0; service_id is read as a string.
     */
    public static final String EXTRA_BUSINESS_TYPE = "business_type";
    public static final String EXTRA_PAY_AMOUNT = "amount";
    public static final String EXTRA_FREQUENCY = "frequency";
    public static final String EXTRA_SERVICE_ID = "service_id";
    public static final String EXTRA_MEAL_ID = "meal_id";
    /**
     * Router address that the bind-card link opens.
     */
    private static final String URL_BIND_CARD = "msx://m.torderix.com/authid/bindcard";

    BwtTopBarView mTopBar;
    TextView mTvMoney;
    TextView mTvPayMode;
    Button mBtnConfirm;
    TextView mTvBindHint;
    TextView mTvBindCard;
    LinearLayout mLayoutBindCard;
    RelativeLayout mPopPayStyle;
    RecyclerView mRecyclerView;

    private PayPresenter mPresenter;
    /**
     * Channels last given to onGetChannelListSucc. ChannelAdapter reads this same list, so it is
     * refilled in place and then notified.
     */
    private final List<ExternalChannelInfo> mChannels = new ArrayList<>();
    /**
     * Channel that confirm and the code dialog pay with. It stays null until a list has a payable
     * channel or the user taps one.
     */
    private ExternalChannelInfo mChannel;
    /**
     * Set by the presenter through setNeedSmsAuth and passed back unchanged as the last argument
     * of createPayOrder.
     */
    private boolean mNeedSmsAuth;
    /**
     * Built on the first sent code and then reused; later sends only clear it and show it again.
     */
    private AuthCodeDialog mCodeDialog;
    private String mServiceId;

    @Override
    public int getLayoutId() {
        return R.layout.bwtpay_activity_confirm_pay;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.bwtpay_confirm_pay_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int businessType = getIntent().getIntExtra(EXTRA_BUSINESS_TYPE, 0);
        int payAmount = getIntent().getIntExtra(EXTRA_PAY_AMOUNT, 0);
        int frequency = getIntent().getIntExtra(EXTRA_FREQUENCY, 0);
        int mealId = getIntent().getIntExtra(EXTRA_MEAL_ID, 0);
        mServiceId = getIntent().getStringExtra(EXTRA_SERVICE_ID);
        // amount is in fen. For example, 1250 becomes 1250 / 100f = 12.5 and shows as ¥12.50 with
        // two decimals; Locale.CHINA keeps a dot as the decimal point.
        mTvMoney.setText(String.format(Locale.CHINA, "¥%.2f", payAmount / 100f));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new ChannelAdapter());
        mPopPayStyle.setVisibility(View.GONE);
        // All order details go to the presenter once, here; later calls name only the channel and
        // the code.
        mPresenter = new PayPresenter(this, new PayManager(this), businessType, payAmount, frequency, mServiceId, mealId);
        mPresenter.attachView(this);
        mPresenter.getChannelList(mServiceId);
    }

    @Override
    protected void onDestroy() {
        BwtPayManager.getInstance().setPayResultListener(null);
        mPresenter.detachView();
        super.onDestroy();
    }

    public void onClick(View v) {
        int id = v.getId();
        // Confirm without a channel only shows a toast. Otherwise the order is created with no
        // code (null) and an empty extra.
        if (id == R.id.btn_confirm) {
            if (mChannel == null) {
                toastMessage(getString(R.string.cashier_pay_unchoose_channel));
                return;
            }
            mPresenter.createPayOrder(mChannel.getPayChannelType(), mChannel.getId(), null, "", mNeedSmsAuth);
        } else if (id == R.id.tvBindCard) {
            Router.getInstance().buildWithUrl(URL_BIND_CARD).navigation(this);
        } else if (id == R.id.ll_pay_setting || id == R.id.popPayStyle) {
            mPopPayStyle.setVisibility(mPopPayStyle.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.ivClosePop) {
            mPopPayStyle.setVisibility(View.GONE);
        }
    }

    /**
     * Choosing never pays. A channel that needs authorization goes to authPayChannel with its id
     * and type, and authSuccess later only dismisses the pay loading.
     */
    private void choose(ExternalChannelInfo channel) {
        mChannel = channel;
        mTvPayMode.setText(channel.getName());
        mPopPayStyle.setVisibility(View.GONE);
        if (channel.isNeedAuth()) {
            mPresenter.authPayChannel(channel.getId(), channel.getPayChannelType());
        }
    }

    @Override
    public void showChannelLoading() {
        showLoadingDialog(null, getString(R.string.bwtpay_loading));
    }

    @Override
    public void dismissChannelLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onShowBindCard(boolean show) {
        mLayoutBindCard.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void goBind(boolean goBind, String tip, String alert) {
        // The tip is shown when present, otherwise the alert.
        mTvBindHint.setText(TextUtils.isEmpty(tip) ? alert : tip);
    }

    @Override
    public void setNeedSmsAuth(boolean needSmsAuth) {
        mNeedSmsAuth = needSmsAuth;
    }

    @Override
    public void onGetChannelListSucc(List<ExternalChannelInfo> channels, boolean isFirst, String hint) {
        mChannels.clear();
        // Expects a non-null list, since addAll throws on null.
        mChannels.addAll(channels);
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // Preselects the first channel with isCanPay; for example, [cannot, can, can] selects the
        // second. When none can pay, the earlier choice and its label stay.
        for (ExternalChannelInfo channel : channels) {
            if (channel.isCanPay()) {
                mChannel = channel;
                mTvPayMode.setText(channel.getName());
                break;
            }
        }
        // The list may come with a hint, which is shown as a toast only when it is not empty.
        if (!TextUtils.isEmpty(hint)) {
            toastMessage(hint);
        }
    }

    @Override
    public void showPayLoading() {
        showLoadingDialog(null, getString(R.string.cashier_pay_topay_loading));
    }

    @Override
    public void dismissPayLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void doPay(final OrderInfo orderInfo, String msg) {
        // The message is shown before the null check, so a server note appears both with and
        // without an order.
        if (!TextUtils.isEmpty(msg)) {
            toastMessage(msg);
        }
        if (orderInfo == null) {
            return;
        }
        IOnPayResultListener listener = new IOnPayResultListener() {
            @Override
            public void onPaySucc(String message) {
                BwtPayManager.getInstance().setPayResultListener(null);
                // The event carries the order id. The page does not finish here but through the
                // presenter's delayed exit, which ends in exitWhenPaySucc.
                EventBus.getDefault().post(new CommBizEvent("BWTPaySuccess", orderInfo.getOrderId()));
                mPresenter.delay2SecondExit();
            }

            @Override
            public void onPayFailed(PayErrorCode errorCode, String message) {
                BwtPayManager.getInstance().setPayResultListener(null);
                toastMessage(message);
            }
        };
        if (TextUtils.isEmpty(orderInfo.getPayData())) {
            // no pay data: order/create has paid it (the balance, a bank card)
            listener.onPaySucc(msg);
            return;
        }
        // The listener is set before startPay so the result finds it. The channel comes from
        // orderInfo, not from mChannel.
        BwtPayManager.getInstance().setPayResultListener(listener);
        BwtPayManager.getInstance().startPay(this, orderInfo.getPayData(), orderInfo.getPayChannel());
    }

    @Override
    public void onStartSendingCode() {
        // Asks for a code for the chosen channel with an empty order id; nothing is sent while no
        // channel is chosen.
        if (mChannel != null) {
            mPresenter.sendVerifyCode(mChannel.getId(), "");
        }
    }

    @Override
    public void onSendVerifyCodeSucc(String payFlowNo) {
        if (mCodeDialog == null) {
            // The dialog hint includes the logged-in user's mobile from UserManager.
            mCodeDialog = new AuthCodeDialog.Builder(this).setContentHint(String.format(getString(R.string.cashier_pay_verify_dialog_phone),
                    UserManager.getInstance(this).getUserInfo().getMobile()))
                    .setInputListeren(new AuthCodeDialog.OnInputPwListener() {
                        @Override
                        public void returnPassword(String code) {
                            // the typed code pays; an empty one (the dialog closed) is ignored
                            if (!TextUtils.isEmpty(code)) {
                                mCodeDialog.dismiss();
                                mPresenter.createPayOrder(mChannel.getPayChannelType(), mChannel.getId(), code, "", mNeedSmsAuth);
                            }
                        }

                        @Override
                        public void clickReset() {
                            onStartSendingCode();
                        }

                        @Override
                        public void dialogDismiss() {
                        }

                        @Override
                        public void dialogShow() {
                        }
                    }).create();
            mCodeDialog.setMaxCount(6);
        }
        // Each send clears the last typed code, shows the dialog and restarts the countdown, whose
        // ticks come to onCountDownTick.
        mCodeDialog.clearInputContent();
        mCodeDialog.show();
        mPresenter.startCountDown();
    }

    @Override
    public void onCountDownTick(boolean finished, int second) {
        // Resend is clickable only once the countdown finishes; until then the button shows the
        // seconds left, for example "45s".
        mCodeDialog.setResetBtnClickable(finished);
        mCodeDialog.setResetStr(finished ? getString(R.string.cashier_pay_verify_dialog_again) : second + "s");
    }

    @Override
    public void exitWhenPaySucc() {
        finish();
    }

    @Override
    public void authSuccess(String channelId) {
        dismissPayLoading();
    }

    /**
     * Rows come from PayOrderActivity.TextRowAdapter; this class only binds rows to channels and
     * counts them.
     */
    private class ChannelAdapter extends PayOrderActivity.TextRowAdapter {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ExternalChannelInfo channel = mChannels.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(channel.getName());
            // Channels that cannot pay are disabled, and a disabled view does not deliver taps, so
            // choose() never receives them.
            view.setEnabled(channel.isCanPay());
            view.setOnClickListener(v -> choose(channel));
        }

        @Override
        public int getItemCount() {
            return mChannels.size();
        }
    }
}
