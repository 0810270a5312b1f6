/*
 * Connects RechargeActivity's fields and click handler to views under a given root. The
 * constructor looks up each required view by id, assigns it to the matching field, and registers
 * debouncing click listeners on the pay button and the agreement link; both listeners call
 * target.onClick. unbind reverses this by clearing the fields and listeners, and it may run only
 * once per binding.
 */
package com.torderix.metro.wallet.business.recharge.newui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.wallet.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View viewBtnPay;

  private View viewRechangeAgreement;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs.
   */
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing from the layout or the
    // view has another type. Any id removed from the layout must also be removed here.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    target.mCycBanner = Utils.findRequiredViewAsType(source, R.id.cyc_banner, "field 'mCycBanner'", ImageCycleView.class);
    target.mRlBannerlay = Utils.findRequiredViewAsType(source, R.id.rl_bannerlay, "field 'mRlBannerlay'", RelativeLayout.class);
    target.mEdMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'mEdMoney'", EditText.class);
    target.mRlMoney = Utils.findRequiredViewAsType(source, R.id.rl_money, "field 'mRlMoney'", LinearLayout.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.wallet_tv_balance, "field 'mTvBalance'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.wallet_rg, "field 'mRadioGroup'", RadioGroup.class);
    target.mRecyclerViewTabs = Utils.findRequiredViewAsType(source, R.id.wallet_recyclerview_tabs, "field 'mRecyclerViewTabs'", RecyclerView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.flCardUsedInfo = Utils.findRequiredViewAsType(source, R.id.fl_card_used_info, "field 'flCardUsedInfo'", FrameLayout.class);
    target.rvCardUsedDetailList = Utils.findRequiredViewAsType(source, R.id.rv_card_used_detail_list, "field 'rvCardUsedDetailList'", RecyclerView.class);
    target.ll_more_card_used_info_list = Utils.findRequiredViewAsType(source, R.id.ll_more_card_used_info_list, "field 'll_more_card_used_info_list'", LinearLayout.class);
    target.tv_rechange_title = Utils.findRequiredViewAsType(source, R.id.tv_rechange_title, "field 'tv_rechange_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    // The view is kept so unbind can remove its listener later.
    viewBtnPay = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rechange_agreement, "method 'onClick'");
    viewRechangeAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled first, so a second unbind throws instead of
    // touching cleared fields.
    RechargeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTopBar = null;
    target.mCycBanner = null;
    target.mRlBannerlay = null;
    target.mEdMoney = null;
    target.mRlMoney = null;
    target.mTvBalance = null;
    target.mRadioGroup = null;
    target.mRecyclerViewTabs = null;
    target.tvMore = null;
    target.flCardUsedInfo = null;
    target.rvCardUsedDetailList = null;
    target.ll_more_card_used_info_list = null;
    target.tv_rechange_title = null;

    // The listeners capture target, so clearing them drops the views' path back to the activity.
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewRechangeAgreement.setOnClickListener(null);
    viewRechangeAgreement = null;
  }
}
