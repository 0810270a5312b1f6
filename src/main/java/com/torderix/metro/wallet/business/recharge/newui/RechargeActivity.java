/*
 * Shows the wallet recharge screen and hands every user action to a RechargeContract.Presenter,
 * which calls back through the View methods to fill the banner, tab titles, balance, amount grid
 * and card-usage list. onCreate reads the recharge type from the intent, builds and attaches the
 * presenter, sets up the views, and then asks the presenter for module info and the first
 * card-usage page. The radio tabs and hideSwitchTabs both switch the presenter between money and
 * count recharge and swap the banner space id. The pay button sends the adapter's selected index.
 */
package com.torderix.metro.wallet.business.recharge.newui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.wallet.R;
import com.torderix.metro.wallet.R2;
import com.torderix.metro.wallet.WalletManager;
import com.torderix.metro.wallet.api.entity.UserFreCardUseDetail;
import com.torderix.metro.wallet.business.adapter.CardUsedInfoAdapter;
import com.torderix.metro.wallet.business.recharge.detail.CardDetailActivity;

import java.util.List;

public class RechargeActivity extends BaseActivity implements RechargeContract.View {

    @BindView(R2.id.topbar_header)
    BwtTopBarView mTopBar;
    @BindView(R2.id.cyc_banner)
    ImageCycleView mCycBanner;
    @BindView(R2.id.rl_bannerlay)
    RelativeLayout mRlBannerlay;
    @BindView(R2.id.ed_money)
    EditText mEdMoney;
    @BindView(R2.id.rl_money)
    LinearLayout mRlMoney;
    @BindView(R2.id.wallet_tv_balance)
    TextView mTvBalance;
    @BindView(R2.id.wallet_rg)
    RadioGroup mRadioGroup;
    @BindView(R2.id.wallet_recyclerview_tabs)
    RecyclerView mRecyclerViewTabs;
    @BindView(R2.id.tv_more)
    TextView tvMore;
    @BindView(R2.id.fl_card_used_info)
    FrameLayout flCardUsedInfo;
    @BindView(R2.id.rv_card_used_detail_list)
    RecyclerView rvCardUsedDetailList;
    @BindView(R2.id.ll_more_card_used_info_list)
    LinearLayout ll_more_card_used_info_list;
    @BindView(R2.id.tv_rechange_title)
    TextView tv_rechange_title;

    private RechargeContract.Presenter mPresenter;
    private RechargeAdapter mAdapter;
    /**
     * Replaced in onCreate by the intent's "rechargeType" extra, so it is null when that extra is
     * absent; only the value "2" turns on the card-usage list in this class.
     */
    private String moneyOrMeter = "0";
    private CardUsedInfoAdapter mCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card-usage block starts hidden; setCardUsedStatus and hideSwitchTabs decide later
        // whether it appears.
        ll_more_card_used_info_list.setVisibility(View.GONE);
        moneyOrMeter = getIntent().getStringExtra("rechargeType");
        // mPresenter must be set and attached before the two requests below, because they call
        // into it.
        mPresenter = new RechargePersenter(this, moneyOrMeter);
        mPresenter.attachView(this);
        initUI();
        mPresenter.getModuleFromServer();
        // The first card-usage request passes null as the used type.
        mPresenter.getUserFreCardUseDetailLoadMore(null);

        // Only type "2" gets a card-usage adapter; for any other type mCardAdapter stays null and
        // setCardUsedInfoList drops its data.
        if (TextUtils.equals(moneyOrMeter, "2")) {
            mCardAdapter = new CardUsedInfoAdapter();
            rvCardUsedDetailList.setNestedScrollingEnabled(false);
            rvCardUsedDetailList.setLayoutManager(new LinearLayoutManager(this));
            rvCardUsedDetailList.setAdapter(mCardAdapter);
            tv_rechange_title.setText("充次卡");
        } else {
            tv_rechange_title.setText("充余额");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.wallet_activity_recharge_new;
    }

    /**
     * Read from the top bar, so it reflects whichever title initUI, showSwitchTabs or
     * hideSwitchTabs set last.
     */
    @Override
    public String getPageTitle() {
        return mTopBar.getTitle().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCycBanner != null) {
            mCycBanner.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCycBanner != null) {
            mCycBanner.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in onCreate.
        mPresenter.detachView();
    }

    /**
     * Sets up listeners and the three-column amount grid; the grid gets its adapter only later,
     * when the presenter first calls setListData.
     */
    private void initUI() {
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RechargeActivity.this, CardDetailActivity.class));
            }
        });
        mTopBar.setTitle(getString(R.string.wallet_recharge_money_title));
        // This back handler stays until showTradeRecordModule receives a visible module, which
        // replaces the whole listener with one that calls finish instead of closeCurrPage.
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {

            @Override
            public void onClickBack() {
                closeCurrPage();
            }

            @Override
            public void onClickRight() {

            }
        });
        mRecyclerViewTabs.setLayoutManager(new GridLayoutManager(this,3));
        initBanner();
        // Switching tabs resets the selection to the first item, moves the presenter to the
        // matching mode, points the banner at that mode's space id and marks the chosen child (0
        // left, 1 right) as activated. mAdapter is used directly, so this relies on setListData
        // having run before a tab changes.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mAdapter.setSelectedIndex(0);
            if (R.id.wallet_rb_left == checkedId) {
                mPresenter.switchToMoneyRecharge();
                mCycBanner.setSpaceId("MSX_BN_00006");
                mRadioGroup.getChildAt(0).setActivated(true);
                mRadioGroup.getChildAt(1).setActivated(false);
            }
            if (R.id.wallet_rb_right == checkedId) {
                mPresenter.switchToCountRecharge();
                mCycBanner.setSpaceId("MSX_BN_00007");
                mAdapter.setSelectedIndex(0);
                mRadioGroup.getChildAt(0).setActivated(false);
                mRadioGroup.getChildAt(1).setActivated(true);
            }
        });
    }

    private void initBanner() {
        // The banner and its wrapper get the same computed height, so the wrapper matches the
        // cycling view.
        int bannerHeight = TorderixAdManager.getInstance().getActualHeight(this, 375, 163);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        mCycBanner.setLayoutParams(rlp);
        LinearLayout.LayoutParams rlp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        mRlBannerlay.setLayoutParams(rlp2);

        mCycBanner.setVisibility(View.VISIBLE);
        // The money-mode default image shows first, before the presenter picks a mode.
        initBannerStyle(true);
    }
    /**
     * Uses the WalletManager URL for the chosen mode when it is non-empty; otherwise both modes
     * fall back to the same bundled drawable.
     */
    @Override
    public void initBannerStyle(boolean isMoney) {
        // 广告位

        if (isMoney) {
            if (!TextUtils.isEmpty(WalletManager.getRechargeMoneyUrl())) {
                mCycBanner.setDefaultImage(WalletManager.getRechargeMoneyUrl());
            } else {
                mCycBanner.setDefaultImage(R.mipmap.wallet_default_adv_money);
            }
        } else {
            if (!TextUtils.isEmpty(WalletManager.getRechargeMeterUrl())) {
                mCycBanner.setDefaultImage(WalletManager.getRechargeMeterUrl());
            } else {
                mCycBanner.setDefaultImage(R.mipmap.wallet_default_adv_money);
            }
        }

    }

    /**
     * Shows both tabs under the combined title. A label is replaced only when the new text is
     * non-empty and that child exists, so an empty title keeps the layout's text.
     */
    @Override
    public void showSwitchTabs(String leftTitle, String rightTitle) {
        mRadioGroup.setVisibility(View.VISIBLE);
        mTopBar.setTitle(getString(R.string.wallet_recharge_title));
        if (!StringUtil.isEmpty(leftTitle)) {
            if (mRadioGroup.getChildCount() > 0) {
                ((RadioButton) mRadioGroup.getChildAt(0)).setText(leftTitle);
            }
        }
        if (!StringUtil.isEmpty(rightTitle)) {
            if (mRadioGroup.getChildCount() > 1) {
                ((RadioButton) mRadioGroup.getChildAt(1)).setText(rightTitle);
            }
        }
    }

    /**
     * Hides the tabs and fixes the page to one mode. Money wins if both flags are true; if both
     * are false, only the tabs are hidden. Unlike the tab listener, this leaves the adapter's
     * selection as it was.
     */
    @Override
    public void hideSwitchTabs(boolean money, boolean count) {
        mRadioGroup.setVisibility(View.GONE);
        if (money) {
            mTopBar.setTitle(getString(R.string.wallet_recharge_money_title));
            tv_rechange_title.setText("充余额");
            mPresenter.switchToMoneyRecharge();
            mCycBanner.setSpaceId("MSX_BN_00006");
            ll_more_card_used_info_list.setVisibility(View.GONE);
        } else if (count) {
            tv_rechange_title.setText("充次卡");
            mTopBar.setTitle(getString(R.string.wallet_recharge_card_title));
            mPresenter.switchToCountRecharge();
            mCycBanner.setSpaceId("MSX_BN_00007");
            ll_more_card_used_info_list.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Clearing the field when hiding it means a reopened field starts empty; onClick already sends
     * "" while the row is hidden.
     */
    @Override
    public void showEditAmountWidget(boolean show) {
        mRlMoney.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            mEdMoney.setText("");
        }
    }

    /**
     * The card-usage block needs both the presenter's flag and recharge type "2"; any other type
     * keeps it hidden.
     */
    @Override
    public void setCardUsedStatus(boolean show) {
        if (show && TextUtils.equals(moneyOrMeter, "2")) {
            ll_more_card_used_info_list.setVisibility(View.VISIBLE);
        } else {
            ll_more_card_used_info_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCardUsedInfoList(List<UserFreCardUseDetail> cardList) {
        if (mCardAdapter != null) {
            mCardAdapter.setDatas(cardList);
        }
    }

    @Override
    public void setBalanceStr(SpannableString balanceStr) {
        mTvBalance.setText(balanceStr);
    }

    /**
     * The first call creates the adapter and its item listener. Later calls reuse it and swap data
     * and mode without resetting the selected index. Each item click moves the highlight first and
     * then passes the position to the presenter.
     */
    @Override
    public void setListData(List<RechargeInfo> rechargeData, boolean money) {
        if (mAdapter == null) {
            mAdapter = new RechargeAdapter(rechargeData);
            mAdapter.setMoneyOrCount(money);
            mRecyclerViewTabs.setAdapter(mAdapter);
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                mAdapter.setSelectedIndex(position);
                mPresenter.selectTabWithPosition(position);
            } );

        } else {
            mAdapter.setMoneyOrCount(money);
            mAdapter.setNewData(rechargeData);
        }
    }

    /**
     * A visible module sets the right text and replaces the top bar listener so the right button
     * routes to that module. Otherwise only the right text is cleared, and the earlier listener
     * stays.
     */
    @Override
    public void showTradeRecordModule(ModuleInfo moduleInfo) {
        if (moduleInfo != null && moduleInfo.is_show()) {
            mTopBar.setRightText(moduleInfo.getModule_name());
            mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {

                @Override
                public void onClickBack() {
                    finish();
                }

                @Override
                public void onClickRight() {
                    RouterUtil.navigateByModuleInfo(RechargeActivity.this, moduleInfo);
                }
            });
        } else {
            mTopBar.setRightText("");
        }
    }

    /**
     * Bound by RechargeActivity_ViewBinding through a debouncing listener. Pay does nothing until
     * setListData has created the adapter; it sends the selected index and the trimmed amount, or
     * "" when the amount row is hidden.
     */
    @OnClick({ R2.id.btn_pay, R2.id.tv_rechange_agreement })
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_rechange_agreement) {
            mPresenter.toRechargeAgreement();
        } else if (id == R.id.btn_pay) {
            if (mAdapter != null) {
                mPresenter.clickToPay(mAdapter.getSelectedIndex(),
                        mRlMoney.getVisibility() == View.VISIBLE ? mEdMoney.getText().toString().trim() : "");
            }
        }
    }


}
