/*
 * Shows the user's bound bank cards in a pull-to-refresh list, with an add-card header row, a
 * closable banner ad at the bottom, and swipe or long-press to unbind a card. onCreate builds the
 * views and then creates BankListPresenter and asks it for the account list. The presenter answers
 * through showAccountList and unBindResult, which swap the shared list field into the adapter. The
 * row touch listener built in initUi is registered only between onResume and onPause, and the
 * presenter is detached in onDestroy. Adding a card goes through the presenter with request code
 * 3333, and onActivityResult reloads the list when that code comes back.
 */
package com.torderix.metro.wallet.business.bankcard_v2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.metro.wallet.R;
import com.torderix.metro.wallet.R2;
import com.torderix.metro.wallet.api.entity.AccountListEntityResult;
import com.torderix.metro.wallet.data.WalletSpUtil;
import com.torderix.metro.wallet.widget.WalletOnActivityTouchListener;
import com.torderix.metro.wallet.widget.WalletRecyclerTouchListenerWallet;
import com.torderix.metro.wallet.widget.WalletVerticalSwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BankListActivity extends BaseActivity implements BankListContract.View,
        SwipeRefreshLayout.OnRefreshListener, WalletRecyclerTouchListenerWallet.RecyclerTouchListenerHelper {

    @BindView(R2.id.topbar_header)
    BwtTopBarView mTopBar;
    @BindView(R2.id.swipeLayout)
    WalletVerticalSwipeRefreshLayout mSwipeLayout;
    @BindView(R2.id.rvList)
    RecyclerView rvList;
    @BindView(R2.id.cyc_banner)
    ImageCycleView mIcvBanner;
    /**
     * Assigned in onCreate only after initUi has run, so the header click lambda must read it at
     * click time rather than during setup.
     */
    BankListContract.Presenter mPresenter;


    /**
     * Data shown by the adapter: each method that replaces this reference also passes the new list
     * to adapter.setNewData, so the field and the adapter work on the same object. Because of the
     * header row, a card's adapter position is one higher than its index here.
     */
    private List<AccountListEntityResult> list = new ArrayList<>();
    private BankListAdapter adapter;
    /**
     * Built in initUi; it handles swipe-to-reveal, long-press and per-view clicks on rows.
     */
    private WalletRecyclerTouchListenerWallet onTouchListener;

    /**
     * Set by the row touch helper through setOnActivityTouchListener; dispatchTouchEvent hands it
     * each touch event while it is non-null.
     */
    private WalletOnActivityTouchListener touchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUi dereferences the @BindView fields, so they must already be bound when it runs.
        super.onCreate(savedInstanceState);
        initUi();
        mPresenter = new BankListPresenter(this);
        mPresenter.attachView(this);
        // First load; the refresh spinner is not started here, only onRefresh turns it on.
        mPresenter.getAccountList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so each resume adds the listener once and no
        // duplicate is left registered.
        rvList.addOnItemTouchListener(onTouchListener);
        if (mIcvBanner != null) {
            mIcvBanner.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        rvList.removeOnItemTouchListener(onTouchListener);
        if (mIcvBanner != null) {
            mIcvBanner.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter's view and its context (see BankListPresenter.detachView).
        mPresenter.detachView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.wallet_activity_bank_list;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.wallet_bank_list_title);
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
        mTopBar.setTitle(getString(R.string.wallet_bank_list_title));
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);
        adapter = new BankListAdapter(list);

        rvList.setAdapter(adapter);
        adapter.openLoadAnimation();
        // The add-card layout is inflated without a parent and added as the adapter header, so it
        // takes adapter position 0 and each card row sits one position after its index in list.
        View view = LayoutInflater.from(this).inflate(R.layout.wallet_footview_addbank, null);
        // Tapping the header goes to gotoBindCard, which routes with request code 3333.
        view.findViewById(R.id.llFootView).setOnClickListener(v -> mPresenter.gotoBindCard());
        adapter.addHeaderView(view);
        // With the single header added above, getHeaderLayoutCount() returns 1 and count is 0;
        // with no header it is also 0. The value is given to setUnSwipeableRows and
        // setUnClickableRows.
        int count = adapter.getHeaderLayoutCount() > 0 ? adapter.getHeaderLayoutCount() - 1 : 0;
        onTouchListener = new WalletRecyclerTouchListenerWallet(this, rvList);
        // Long-press and a tap on the revealed delete view both call showUnBindDialog with the
        // adapter position, which still includes the header offset.
        onTouchListener.setIndependentViews(R.id.rlBg)
                .setUnSwipeableRows(count)
                .setUnClickableRows(count)
                .setSwipeOptionViews(R.id.delete)
                .setLongClickable(true, position -> {
                    showUnBindDialog(position);
                })
                .setSwipeable(R.id.rowFG, R.id.rowBG, (viewID, position) -> {
                    if (viewID == R.id.delete) {
                        showUnBindDialog(position);
                    }
                });
        initBanner();
    }

    private void initBanner() {
        // The banner spans the full width, takes its height from
        // TorderixAdManager.getActualHeight, and is pinned to the parent's bottom with
        // RelativeLayout params, which assumes cyc_banner sits in a RelativeLayout.
        ViewGroup.LayoutParams params_banner = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, TorderixAdManager.getInstance().getActualHeight(this, 375, 90));
        ((RelativeLayout.LayoutParams) params_banner).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIcvBanner.setLayoutParams(params_banner);
        mIcvBanner.setClosedAble(true);
        mIcvBanner.setNeedAutoClose(true);
        // Selects the ad space for this banner and the image it shows by default.
        mIcvBanner.setSpaceId("MSX_BN_00009");
        mIcvBanner.setDefaultImage(R.mipmap.wallet_default_adv_bankcard);
    }

    @Override
    public void onRefresh() {
        // Empties the rows and starts the spinner before reloading. The spinner stops when
        // showAccountList receives the result.
        list = new ArrayList<>();
        adapter.setNewData(list);
        mSwipeLayout.setRefreshing(true);
        mPresenter.getAccountList();
    }


    @Override
    public void showAccountList(List<AccountListEntityResult> list) {
        if (null != list) {
            // The field is switched to the delivered list so that unBindResult later removes from
            // the same object the adapter displays.
            this.list = list;
            adapter.setNewData(list);
            adapter.loadMoreComplete();
            mSwipeLayout.setRefreshing(false);
            // Recomputed with the same formula as initUi after new data is set.
            int count = adapter.getHeaderLayoutCount() > 0 ? adapter.getHeaderLayoutCount() - 1 : 0;
            onTouchListener.setUnSwipeableRows(count).setUnClickableRows(count);
            if (WalletSpUtil.getBankListGuideStatus(this)) {
            }
        } else {
            // A null result does not replace the current rows. It ends load-more in the
            // failed state and stops the refresh spinner.
            adapter.loadMoreComplete();
            adapter.loadMoreFail();
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void unBindResult(int position) {
        AccountListEntityResult result = null;
        // For a position outside the list, nothing is removed and result stays null, but the
        // adapter is still reset and the event is still posted with an empty id.
        if (list.size() > 0 && (position < list.size())) {
            result = list.get(position);
            list.remove(position);
        }
        adapter.setNewData(list);
        // Posts "unBindCard" with the removed card's external id on the default EventBus, where
        // subscribers elsewhere in the app can react to the removal.
        EventBus.getDefault().post(new CommBizEvent("unBindCard",
                result != null ? result.getExternalId() + "" : ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3333 is the request code gotoBindCard passes to both the add-card and the real-name
        // routes. resultCode is not checked, so coming back from either page in any way clears the
        // list and reloads it.
        switch (requestCode) {
            case 3333:
                list = new ArrayList<>();
                adapter.setNewData(list);
                mPresenter.getAccountList();
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnActivityTouchListener(WalletOnActivityTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Coordinates go to the touch helper before normal dispatch, and the superclass's result is
     * returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.getTouchCoordinates(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * position is the adapter position of the pressed row, header included.
     */
    private void showUnBindDialog(int position) {
        if (mPresenter == null) {
            return;
        }
        if (list.size() < position) {
            return;
        }
        // The buttons are cancel and confirm in that order, so which == 1 is the confirm tap.
        new BwtAlertDialog.Builder(BankListActivity.this)
                .setMessage(getString(R.string.wallet_bank_list_delete))
                .setButtons(new CharSequence[]{"取消", "确定"}, (dialog, which) -> {
                    if (which == 1) {
                        TraceManager.getInstance().onEvent("delete_card");
                        // the header view takes the first row
                        int index = position - 1;
                        if (null != list && list.size() > index && index >= 0) {
                            // The index is sent rather than the position so unBindResult can
                            // remove list.get(index). For example, a long-press on adapter row 2
                            // gives index 1, the second card.
                            mPresenter.unBindAccount(list.get(index).getExternalId() + "", index);
                        }
                    }
                }).create().show();
    }

    /**
     * Binds one AccountListEntityResult to each card row; the header view is managed by
     * BaseQuickAdapter itself.
     */
    class BankListAdapter extends BaseQuickAdapter<AccountListEntityResult, BaseViewHolder> {

        public BankListAdapter(List<AccountListEntityResult> data) {
            super(R.layout.wallet_item_bank_card_v2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AccountListEntityResult item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.tvCardName, item.getAccountName())
                    .setText(R.id.tvCardNo, item.getAccountNo())
                    .setText(R.id.tvCardType, item.getAccountTypeName());
            // With no logo URL the row is drawn at full opacity with the badge hidden, and the
            // logo, background and usability styling are skipped.
            if (StringUtil.isEmpty(item.getLogoUrl())) {
                helper.getView(R.id.rlBg).setAlpha(1f);
                helper.getView(R.id.tv_un_quick_pass).setVisibility(View.GONE);
                return;
            }
            ((SimpleDraweeView) helper.getView(R.id.ivLogo)).setImageURI(Uri.parse(item.getLogoUrl()));
            ((SimpleDraweeView) helper.getView(R.id.wallet_sdv_bg)).setImageURI(Uri.parse(item.getLogoUrl()));
            ((SimpleDraweeView) helper.getView(R.id.wallet_sdv_bg)).setAlpha(0.1f);

            // Three outcomes: usable with getHasQuickPay() equal to 0 shows the not-quick-pass
            // badge; usable with any other value, null included, hides the badge; not usable dims
            // the row to 0.3 and shows the unsupported badge.
            if (item.isAbleToUse()) {
                helper.getView(R.id.rlBg).setAlpha(1f);
                if (null != item.getHasQuickPay() && 0 == item.getHasQuickPay()) {
                    helper.getView(R.id.rlBg).setAlpha(1f);
                    helper.getView(R.id.tv_un_quick_pass).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_un_quick_pass))
                            .setText(getResources().getString(R.string.wallet_bank_un_quick_pass_title));
                    ((TextView) helper.getView(R.id.tv_un_quick_pass))
                            .setTextColor(getResources().getColor(R.color.wallet_backcard_no_qucik));
                    ((TextView) helper.getView(R.id.tv_un_quick_pass))
                            .setBackground(getResources().getDrawable(R.drawable.wallet_bg_un_quick_pass_v2));
                    helper.getView(R.id.tv_un_quick_pass).setVisibility(View.VISIBLE);
                    // Tapping the badge opens an info dialog whose only button has an empty
                    // handler.
                    helper.getView(R.id.tv_un_quick_pass).setOnClickListener(v -> {
                            new BwtAlertDialog.Builder(mContext).setMessage(mContext.getString(R.string.wallet_bank_un_quick_pass_msg))
                                    .setTitle(mContext.getString(R.string.wallet_bank_un_quick_pass_title))
                                    .setButtons(new CharSequence[]{mContext.getString(R.string.wallet_bank_un_quick_pass_know)}, (dialog, which) -> {

                                    }).create().show();
                    });
                } else {
                    helper.getView(R.id.tv_un_quick_pass).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.rlBg).setAlpha(0.3f);
                helper.getView(R.id.tv_un_quick_pass).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_un_quick_pass))
                        .setText(getResources().getString(R.string.wallet_bank_unsupport_title));
                ((TextView) helper.getView(R.id.tv_un_quick_pass))
                        .setTextColor(getResources().getColor(R.color.wallet_backcard_no_qucik));
                ((TextView) helper.getView(R.id.tv_un_quick_pass))
                        .setBackground(getResources().getDrawable(R.drawable.wallet_bg_un_quick_pass_v2));
                // Tapping the unsupported badge opens a dialog with two buttons, both handled by
                // the same empty handler.
                helper.getView(R.id.tv_un_quick_pass).setOnClickListener(v -> {
                    new BwtAlertDialog.Builder(mContext).setMessage(mContext.getString(R.string.wallet_bank_un_unsupport_msg))
                            .setButtons(new CharSequence[]{ "取消", mContext.getString(R.string.wallet_bank_un_unsupport_know)}, (dialog, which) -> {

                    }).create().show();
                });
            }
        }
    }
}
