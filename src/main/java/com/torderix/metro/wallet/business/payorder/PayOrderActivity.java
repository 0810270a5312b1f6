/*
 * Shows the user's pay ways as a numbered list in deduction order and lets the user drag rows up
 * or down to reorder them, with a switch for intelligent pay. On create it attaches a
 * PayOrderPresenter and asks it for the switch status and for the list of the current user; the
 * presenter answers through the View callbacks. Drags reorder mList in place and set
 * mOrderChanged. The first back press after a change sends the whole order as 1-based priorities
 * instead of leaving, and a later back press leaves normally.
 */
package com.torderix.metro.wallet.business.payorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.wallet.R;
import com.torderix.metro.wallet.api.entity.PayOrderResult;
import com.torderix.metro.wallet.entity.WalletPayOrderEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 扣款顺序 (route wallet/payorder)：the user's pay ways in deduction order, reordered by
 * dragging, and the intelligent-pay switch (the server then picks the way). A changed order is
 * saved when the page is left.
 */
public class PayOrderActivity extends BaseActivity implements PayOrderContract.View {
    BwtTopBarView mTopBar;
    SwitchButton mSwitchAIPay;
    RecyclerView rvList;
    RelativeLayout mLayoutIntelligentPay;
    LinearLayout mLlIntelligentPay;
    TextView mTvIntelligentLabel;
    TextView mTvDrag;
    TextView mTvPayOrderIntelligentDesc;
    TextView mTvPayOrderHint;
    ImageView mIvWarning;
    ImageCycleView mCycBanner;
    ImageView mIvBannerClose;

    /**
     * Created and attached in onCreate and detached in onDestroy, so the View callbacks only reach
     * a live page.
     */
    private PayOrderPresenter mPresenter;
    /**
     * Row data in display order; drags swap entries in place, and the saved priorities follow this
     * order.
     */
    private final List<PayOrderResult> mList = new ArrayList<>();
    /**
     * Set by any drag move and cleared once the order is sent, so unchanged lists are never
     * submitted.
     */
    private boolean mOrderChanged;

    @Override
    public int getLayoutId() {
        return R.layout.wallet_activity_pay_order;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.wallet_pay_order_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // OrderAdapter reads mList directly, so every change to mList must be followed by an
        // adapter notify.
        rvList.setAdapter(new OrderAdapter());
        // Only vertical drags are enabled and no swipe directions, so rows can be reordered but
        // never swiped away.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                int a = from.getAdapterPosition();
                int b = to.getAdapterPosition();
                // Each move step swaps the dragged row with the target row, so mList keeps
                // matching the order on screen.
                Collections.swap(mList, a, b);
                recyclerView.getAdapter().notifyItemMoved(a, b);
                // notifyItemMoved only relocates views, so their "n." labels still show the old
                // numbers until clearView refreshes them.
                mOrderChanged = true;
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Posting the refresh runs it after the drag has settled rather than inside the
                // touch callback.
                super.clearView(recyclerView, viewHolder);
                // the dropped rows take their new numbers
                recyclerView.post(() -> recyclerView.getAdapter().notifyDataSetChanged());
            }
        }).attachToRecyclerView(rvList);
        mSwitchAIPay.setChecked(UserManager.getInstance(this).getUserInfo().isIntelligentFee());
        mSwitchAIPay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed is true only for a change made by the user's touch, so setChecked calls
            // such as the one above don't send a status update.
            if (buttonView.isPressed()) {
                mPresenter.setAIPayStatus(isChecked);
            }
        });
        mCycBanner.getLayoutParams().height = TorderixAdManager.getInstance().getActualHeight(this, 375, 90);
        mIvBannerClose.setOnClickListener(v -> mCycBanner.setVisibility(View.GONE));
        // The presenter is attached before the two requests below so their answers have a view to
        // reach.
        mPresenter = new PayOrderPresenter(this);
        mPresenter.attachView(this);
        mPresenter.getIntelligentPayStatus();
        mPresenter.getPayOrder(UserManager.getInstance(this).getUserInfo().getUserId());
    }

    @Override
    public void onBackPressed() {
        // With an empty list there is nothing to send, so the page simply closes.
        if (mOrderChanged && !mList.isEmpty()) {
            List<WalletPayOrderEntity> orders = new ArrayList<>();
            // Priorities are list positions plus one; e.g. if C is dragged above A and B, the
            // order [C, A, B] is sent as C→1, A→2, B→3.
            for (int i = 0; i < mList.size(); i++) {
                orders.add(new WalletPayOrderEntity(mList.get(i).getAccountId(), i + 1));
            }
            // Cleared before sending, so a second back press finds no change and falls through to
            // super, which leaves the page.
            mOrderChanged = false;
            // needSetAI is false here; the switch's current state is still passed as hasOpen.
            mPresenter.updatePayOrder(orders, false, mSwitchAIPay.isChecked());
            // Back does not leave the page on this press.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showList(List<PayOrderResult> list) {
        mList.clear();
        // A null list is shown as an empty one.
        if (list != null) {
            mList.addAll(list);
        }
        rvList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setCurrentPayWay(String payWay) {
        mTvPayOrderHint.setText(payWay);
    }

    @Override
    public void showUpdateSuccess() {
        toastMessage(getString(R.string.wallet_pay_order_saved));
    }

    @Override
    public void showIntelligentPay(String name, boolean show) {
        mLayoutIntelligentPay.setVisibility(show ? View.VISIBLE : View.GONE);
        // An empty name keeps whatever label is already there.
        if (!TextUtils.isEmpty(name)) {
            mTvIntelligentLabel.setText(name);
        }
    }

    @Override
    public void showTopModule(ModuleInfo module) {
        // A null module clears the description text.
        mTvPayOrderIntelligentDesc.setText(module == null ? "" : module.getModule_name());
    }

    @Override
    public void finishPage() {
        finish();
    }

    /** A list of padded text rows. */
    public abstract static class TextRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a bare TextView; the padding of 32 is in pixels, not dp.
            TextView view = new TextView(parent.getContext());
            view.setPadding(32, 32, 32, 32);
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }

    /**
     * Row numbers are derived from the position at bind time, which is why a full rebind is needed
     * after a drag.
     */
    private class OrderAdapter extends TextRowAdapter {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText((position + 1) + ". " + mList.get(position).getChargeName());
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
