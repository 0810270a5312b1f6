/*
 * Shows a parking order taken from the intent extras, loads the pay ways for its park and plate
 * through ParkingConfirmPayPresenter, and pays with the chosen way. onCreate fills in the amounts,
 * wires the pay-way pop-up and asks the presenter for the list. showData then fills mChannels and
 * preselects the first payable way. pay() sends the order and that way to the presenter, whose
 * answer comes back in doPay. doPay either treats the order as already paid or hands the pay data
 * to BwtPayManager with a listener that is used for one result. mChannel is shared by showData,
 * the list rows and pay().
 */
package torderix.com.bwtonpay.business.parkingpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.payability.BwtPayManager;
import com.torderix.payability.IOnPayResultListener;
import com.torderix.payability.PayErrorCode;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import torderix.com.bwtonpay.R;
import torderix.com.bwtonpay.api.entity.ParkPayEntity;
import torderix.com.bwtonpay.api.entity.ParkPayListResponse;

/**
 * 停车缴费确认：the parking order (extras park_id, plate_num, order_id, order_fee, order_info,
 * discount_fee), the pay ways for it, and pay; a paid order posts CommBizEvent
 * "BWTRefreshParkingPay" and the page closes.
 */
public class ParkingConfirmPayActivity extends BaseActivity implements ParkingConfirmPayContract.View {
    /**
     * Intent extra keys. Every value is read with getStringExtra, so the caller must put them as
     * strings; a missing extra reads as null.
     */
    public static final String EXTRA_PARK_ID = "park_id";
    public static final String EXTRA_PLATE_NUM = "plate_num";
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_ORDER_FEE = "order_fee";
    public static final String EXTRA_ORDER_INFO = "order_info";
    public static final String EXTRA_DISCOUNT_FEE = "discount_fee";

    BwtTopBarView mTopBar;
    TextView mMoney;
    TextView mOrderInfo;
    TextView mOrderAmount;
    TextView mDiscountAmount;
    RelativeLayout mRlPayStyle;
    TextView mPayStyle;
    Button mBtnPay;
    RelativeLayout mPopPayStyle;
    ImageView mClosePop;
    RecyclerView mRecyclerView;
    RelativeLayout mRlDiscount;

    private ParkingConfirmPayPresenter mPresenter;
    /**
     * Pay ways last given to showData. ChannelAdapter reads this same list, so it is only changed
     * in place (clear, then addAll) and the adapter is notified after each change.
     */
    private final List<ParkPayListResponse.ParkPayListData> mChannels = new ArrayList<>();
    /**
     * The way pay() uses. showData sets it to the first payable way, or a row tap sets it. It
     * stays null when no list has had a payable way.
     */
    private ParkPayListResponse.ParkPayListData mChannel;
    private String mParkId;
    private String mOrderId;
    /**
     * Shown as given and passed unchanged as the order_fee string to toPay; nothing here parses
     * it.
     */
    private String mOrderFee;

    @Override
    public int getLayoutId() {
        return R.layout.bwtpay_activity_parking_confirm_pay;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.bwtpay_confirm_pay_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParkId = getIntent().getStringExtra(EXTRA_PARK_ID);
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        mOrderFee = getIntent().getStringExtra(EXTRA_ORDER_FEE);
        String discount = getIntent().getStringExtra(EXTRA_DISCOUNT_FEE);
        // The fee extra fills both the headline amount and the order amount, with no formatting.
        mMoney.setText(mOrderFee);
        mOrderAmount.setText(mOrderFee);
        mOrderInfo.setText(getIntent().getStringExtra(EXTRA_ORDER_INFO));
        // A missing or empty discount hides the whole discount row. For example, discount_fee
        // absent gives null, isEmpty is true, and the row is GONE.
        mRlDiscount.setVisibility(TextUtils.isEmpty(discount) ? View.GONE : View.VISIBLE);
        mDiscountAmount.setText(discount);
        // The pop-up starts hidden. The pay-style row opens it, and the close icon or a tap on a
        // row hides it.
        mPopPayStyle.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new ChannelAdapter());
        mRlPayStyle.setOnClickListener(v -> mPopPayStyle.setVisibility(View.VISIBLE));
        mClosePop.setOnClickListener(v -> mPopPayStyle.setVisibility(View.GONE));
        mBtnPay.setOnClickListener(v -> pay());
        // The view is attached before the list request, so the answer can reach showData. The true
        // argument goes as businessFrom.
        mPresenter = new ParkingConfirmPayPresenter(this);
        mPresenter.attachView(this);
        mPresenter.getPayStyleList(true, mParkId, getIntent().getStringExtra(EXTRA_PLATE_NUM));
    }

    @Override
    protected void onDestroy() {
        // Drops the listener set in doPay before detaching, so a late pay result does not reach
        // this finished page.
        BwtPayManager.getInstance().setPayResultListener(null);
        mPresenter.detachView();
        super.onDestroy();
    }

    private void pay() {
        // Stops when no way is chosen (the list had no payable way) or when the chosen way's
        // can_pay is anything but 1.
        if (mChannel == null || mChannel.getCan_pay() != 1) {
            toastMessage(getString(R.string.cashier_pay_unchoose_channel));
            return;
        }
        // Of the way's data, only the card number, name and mobile are sent. Card kind, cert
        // number, order date, bill number and member card number go as empty strings.
        mPresenter.toPay(mParkId, mOrderId, mOrderFee, mChannel.getPay_channel(), mChannel.getBank_card_no(), mChannel.getName(),
                "", "", mChannel.getMobile(), "", "", "");
    }

    /**
     * This page does not use SMS auth, binding or countdown ticks, so those contract methods do
     * nothing.
     */
    @Override
    public void setNeedSmsAuth(boolean needSmsAuth) {
    }

    @Override
    public void showData(List<ParkPayListResponse.ParkPayListData> channels) {
        // A null list leaves the pay ways empty instead of failing.
        mChannels.clear();
        if (channels != null) {
            mChannels.addAll(channels);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // Picks the first way whose can_pay is 1; for example, can_pay values [0, 1, 1] select the
        // second way. When none qualifies, mChannel and the shown name keep their earlier values.
        for (ParkPayListResponse.ParkPayListData channel : mChannels) {
            if (channel.getCan_pay() == 1) {
                mChannel = channel;
                mPayStyle.setText(channel.getName());
                break;
            }
        }
    }

    @Override
    public void goBind(boolean goBind, String tip, String alert) {
    }

    @Override
    public void showFootView(boolean show, String text) {
        // The footer text becomes a toast, only when showing is asked for and the text is not
        // empty.
        if (show && !TextUtils.isEmpty(text)) {
            toastMessage(text);
        }
    }

    @Override
    public void doPay(ParkPayEntity payEntity, String payFlowNo, int payChannelId, String msg) {
        // A null entity means there is no order to pay: msg is shown and no payment starts.
        if (payEntity == null) {
            toastMessage(msg);
            return;
        }
        // Both outcomes clear the listener first, so each listener serves one result. Success
        // posts the refresh event with the order id and closes the page; failure only shows the
        // message and keeps the page for another try.
        IOnPayResultListener listener = new IOnPayResultListener() {
            @Override
            public void onPaySucc(String message) {
                BwtPayManager.getInstance().setPayResultListener(null);
                EventBus.getDefault().post(new CommBizEvent("BWTRefreshParkingPay", mOrderId));
                finish();
            }

            @Override
            public void onPayFailed(PayErrorCode errorCode, String message) {
                BwtPayManager.getInstance().setPayResultListener(null);
                toastMessage(message);
            }
        };
        if (TextUtils.isEmpty(payEntity.getPayData())) {
            // no pay data: the balance (101), which pay/create has paid
            toastMessage(msg);
            // The listener is called directly, so this path posts the same event and finishes the
            // page just as a channel payment would.
            listener.onPaySucc(msg);
            return;
        }
        // The listener is set before startPay, so a result from that call finds it.
        BwtPayManager.getInstance().setPayResultListener(listener);
        BwtPayManager.getInstance().startPay(this, payEntity.getPayData(), payChannelId);
    }

    @Override
    public void onSendVerifyCodeSucc(String payFlowNo) {
        // A sent code starts the presenter's countdown; its ticks reach onCountDownTick, which
        // ignores them here.
        mPresenter.startCountDown();
    }

    @Override
    public void onSendVerifyCodeFail(String code, String msg) {
        toastMessage(msg);
    }

    @Override
    public void onCountDownTick(boolean finished, int second) {
    }

    private class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain TextViews with padding given in pixels, not dp.
            TextView view = new TextView(parent.getContext());
            view.setPadding(32, 32, 32, 32);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ParkPayListResponse.ParkPayListData channel = mChannels.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(channel.getName());
            // A way that cannot pay is shown disabled, and a disabled view does not deliver taps;
            // pay() still checks can_pay again.
            view.setEnabled(channel.getCan_pay() == 1);
            // A tap only selects the way: it shows the name and closes the pop-up without paying.
            view.setOnClickListener(v -> {
                mChannel = channel;
                mPayStyle.setText(channel.getName());
                mPopPayStyle.setVisibility(View.GONE);
            });
        }

        @Override
        public int getItemCount() {
            return mChannels.size();
        }
    }
}
