/*
 * Lists the user's bound bank cards, with pull-to-refresh, a footer row that starts adding a card,
 * and unbinding by swipe or long press after a confirmation dialog. The activity is the view of a
 * BankListPresenter: the presenter loads accounts and reports back through showAccountList, and
 * after a successful unbind it calls unBindResult. The list field and the adapter are kept on the
 * same list object, which is replaced on refresh, on each load result and on return from the
 * add-card or real-name flow. The swipe touch listener is attached only while the activity is
 * resumed, and the bottom banner follows the resume and pause callbacks.
 */
package com.torderix.metro.wallet.business.bankcard;

import android.content.DialogInterface;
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

public class BankListActivity extends BaseActivity implements BankListContract.View, SwipeRefreshLayout.OnRefreshListener,
WalletRecyclerTouchListenerWallet.RecyclerTouchListenerHelper {
    /**
     * Backing data of the adapter. Each reassignment is followed by setNewData, so the field and
     * the adapter keep sharing one list, which unBindResult and the unbind dialog index into by
     * position.
     */
    private List<AccountListEntityResult> list = new ArrayList<>();
    private BankListAdapter adapter;
    BankListContract.Presenter mPresenter;
    /**
     * Set by the swipe helper through setOnActivityTouchListener. dispatchTouchEvent passes every
     * touch to it, so it learns the touch coordinates.
     */
    private WalletOnActivityTouchListener touchListener;
    /**
     * Handles swipe-to-reveal, long press and row clicks on rvList. It is built in initUi, added
     * in onResume and removed in onPause.
     */
    private WalletRecyclerTouchListenerWallet onTouchListener;
    /**
     * These four views are filled by BankListActivity_ViewBinding, which looks each one up by id.
     */
    @BindView(R2.id.topbar_header)
    BwtTopBarView mTopBar;
    @BindView(R2.id.swipeLayout)
    WalletVerticalSwipeRefreshLayout mSwipeLayout;
    @BindView(R2.id.rvList)
    RecyclerView rvList;
    @BindView(R2.id.cyc_banner)
    ImageCycleView mIcvBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUi runs before the presenter is created and asked to load, so the adapter and touch
        // helper exist when showAccountList is called back.
        initUi();
        mPresenter = new BankListPresenter(this);
        mPresenter.attachView(this);
        mPresenter.getAccountList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding the listener here and removing it in onPause keeps a single registration across
        // repeated pause and resume cycles.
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
        // Detaching also makes the presenter clear its context reference.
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


    /**
     * Sets up the top bar, the refresh colors, the adapter over the shared list, a footer that
     * starts the bind-card flow, the swipe helper and the banner.
     */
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        adapter = new BankListAdapter(list);
        rvList.setAdapter(adapter);
        adapter.openLoadAnimation();
        // Inflated without a parent because the adapter adds it as a footer. Tapping its
        // llFootView calls the presenter's gotoBindCard.
        View footView = LayoutInflater.from(this).inflate(R.layout.wallet_footview_addbank, null);
        footView.findViewById(R.id.llFootView).setOnClickListener(view -> mPresenter.gotoBindCard());
        adapter.addFooterView(footView);
        onTouchListener = new WalletRecyclerTouchListenerWallet(this, rvList);
        // Both limits receive list.size() - 1 plus the footer count. With 3 cards and 1 footer
        // this is 3, the position right after the last card. Because the value depends on the list
        // size, showAccountList passes it again after each load. A long press and the swiped-open
        // delete option both lead to the same unbind dialog for that position.
        onTouchListener.setIndependentViews(R.id.rlBg)
                .setUnSwipeableRows(list.size() - 1 + adapter.getFooterLayoutCount())
                .setUnClickableRows(list.size() - 1 + adapter.getFooterLayoutCount())
                .setSwipeOptionViews(R.id.delete)
                .setLongClickable(true, position -> showUnBindDialog(position))
                .setSwipeable(R.id.rowFG, R.id.rowBG, (viewID, position) -> {
                    switch (viewID) {
                        case R.id.delete:
                            showUnBindDialog(position);
                            break;
                        default:
                            break;
                    }
                });
        initBanner();
    }

    private void initBanner() {
        ViewGroup.LayoutParams layoutParams = null;
        // The banner is given a height computed by the ad manager and is pinned to the bottom of
        // its RelativeLayout parent.
        int actualHeight = TorderixAdManager.getInstance().getActualHeight(this, 375, 90);
        layoutParams =
                new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, actualHeight);
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mIcvBanner.setLayoutParams(layoutParams);
        mIcvBanner.setClosedAble(true);
        mIcvBanner.setNeedAutoClose(true);
        mIcvBanner.setSpaceId("MSX_BN_00009");
        mIcvBanner.setDefaultImage(R.mipmap.wallet_default_adv_bankcard);
    }

    @Override
    public void onRefresh() {
        list = new ArrayList<>();
        adapter.setNewData(list);
        mSwipeLayout.setRefreshing(true);
        mPresenter.getAccountList();
    }

    @Override
    public void showAccountList(List<AccountListEntityResult> listEntityResults) {
        if (listEntityResults != null) {
            list = listEntityResults;
            adapter.setNewData(list);
            adapter.loadMoreComplete();
            mSwipeLayout.setRefreshing(false);
            onTouchListener.setUnSwipeableRows(list.size() - 1 + adapter.getFooterLayoutCount())
                    .setUnClickableRows(list.size() - 1 + adapter.getFooterLayoutCount());
            if (!WalletSpUtil.getBankListGuideStatus(this)) {
                return;
            }
        } else {
            adapter.loadMoreComplete();
            adapter.loadMoreFail();
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void unBindResult(int position) {
        AccountListEntityResult entity = null;
        if (list.size() > 0 && position < list.size()) {
            entity = list.get(position);
            list.remove(position);
        }
        adapter.setNewData(list);
        EventBus.getDefault().post(new CommBizEvent("unBindCard", entity != null ? entity.getExternalId() + "" : ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3333 is the request code the presenter passes when opening the add-card or real-name
        // screen. Returning from either one clears the rows and reloads them, whatever the result
        // code is.
        if (3333 == requestCode) {
            list = new ArrayList<>();
            adapter.setNewData(list);
            mPresenter.getAccountList();
        }
    }

    @Override
    public void setOnActivityTouchListener(WalletOnActivityTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the window is reported to the swipe helper before normal dispatch,
        // including touches outside the list.
        if (touchListener != null) {
            touchListener.getTouchCoordinates(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns without a dialog when there is no presenter. When the confirm button is pressed, the
     * position is checked again against the list as it is then, because the list can be replaced
     * while the dialog is open.
     */
    private void showUnBindDialog(final int position) {
        if (mPresenter == null) return;
        if (list.size() < position) return;
        new BwtAlertDialog.Builder(this)
                .setMessage(getString(R.string.wallet_bank_list_delete))
                .setButtons(new CharSequence[]{"取消", "确定"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 1 is the second button label. Any other index does nothing here.
                        if (which == 1) {
                            TraceManager.getInstance().onEvent("delete_card");
                            if (list != null && position < list.size()) {
                                mPresenter.unBindAccount(list.get(position).getExternalId() + "", position);
                            }
                        }
                    }
                }).create().show();
    }

    /**
     * An inner class, so it can reach the activity's resources. It binds one card per row and
     * styles the status badge from the logo URL, whether the card is usable, and its quick-pay
     * flag.
     */
    class BankListAdapter extends BaseQuickAdapter<AccountListEntityResult, BaseViewHolder> {
        public BankListAdapter(List<AccountListEntityResult> data) {
            super(R.layout.wallet_item_bank_card, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AccountListEntityResult item) {
            if (item == null) return;
            helper.setText(R.id.tvCardName, item.getAccountName())
                    .setText(R.id.tvCardNo, item.getAccountNo())
                    .setText(R.id.tvCardType, item.getAccountTypeName());
            // Without a logo URL the row is reset to its plain state and the binding stops here, so
            // the logo, the background and the usability styling below are not applied.
            if (StringUtil.isEmpty(item.getLogoUrl())) {
                helper.getView(R.id.rlBg).setAlpha(1.0f);
                helper.getView(R.id.tv_un_quick_pass).setVisibility(View.GONE);
                helper.getView(R.id.tv_un_quick_pass).setOnClickListener(null);
                return;
            }
            ((SimpleDraweeView) helper.getView(R.id.ivLogo)).setImageURI(Uri.parse(item.getLogoUrl()));
            ((SimpleDraweeView) helper.getView(R.id.wallet_sdv_bg)).setImageURI(Uri.parse(item.getLogoUrl()));
            // The background image reuses the logo at low opacity.
            helper.getView(R.id.wallet_sdv_bg).setAlpha(0.1f);

            // Usable cards are drawn at full opacity. Only a quick-pay flag equal to 0 shows the
            // badge together with an info dialog; a null flag is treated the same as any non-zero
            // value.
            if (item.isAbleToUse()) {
                helper.getView(R.id.rlBg).setAlpha(1.0f);
                // The null check must come first because the comparison with 0 unboxes the
                // Integer.
                if (item.getHasQuickPay() != null && item.getHasQuickPay() == 0) {
                    helper.getView(R.id.rlBg).setAlpha(1.0f);
                    helper.getView(R.id.tv_un_quick_pass).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_un_quick_pass)).setText(getResources().getString(R.string.wallet_bank_un_quick_pass_title));
                    ((TextView) helper.getView(R.id.tv_un_quick_pass)).setTextColor(getResources().getColor(R.color.bwt_primary_ui_color));
                    ((TextView) helper.getView(R.id.tv_un_quick_pass)).setBackground(getResources().getDrawable(R.drawable.wallet_bg_un_quick_pass));
                    helper.getView(R.id.tv_un_quick_pass).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_un_quick_pass).setOnClickListener(view -> {
                        new BwtAlertDialog.Builder(mContext)
                                .setMessage(mContext.getString(R.string.wallet_bank_un_quick_pass_msg))
                                .setTitle(mContext.getString(R.string.wallet_bank_un_quick_pass_title))
                                .setButtons(new CharSequence[]{mContext.getString(R.string.wallet_bank_un_quick_pass_know)}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                    });
                } else {
                    // Hiding the badge keeps a recycled row from showing a badge left by an
                    // earlier card.
                    helper.getView(R.id.tv_un_quick_pass).setVisibility(View.GONE);
                }
            } else {
                // Unusable cards are dimmed and show the unsupported badge. The buttons of its
                // dialog run no action of their own.
                helper.getView(R.id.rlBg).setAlpha(0.3f);
                helper.getView(R.id.tv_un_quick_pass).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_un_quick_pass)).setText(getResources().getString(R.string.wallet_bank_unsupport_title));
                ((TextView) helper.getView(R.id.tv_un_quick_pass)).setTextColor(getResources().getColor(R.color.wallet_backcard_unsupport_title));
                ((TextView) helper.getView(R.id.tv_un_quick_pass)).setBackground(getResources().getDrawable(R.drawable.wallet_bg_un_support));
                helper.getView(R.id.tv_un_quick_pass).setOnClickListener(view -> {

                    new BwtAlertDialog.Builder(mContext)
                            .setMessage(mContext.getString(R.string.wallet_bank_un_unsupport_msg))
                            .setButtons(new CharSequence[]{"取消", mContext.getString(R.string.wallet_bank_un_unsupport_know)}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                });
            }

        }
    }

}
