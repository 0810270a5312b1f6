/*
 * Wires RideCodeFragment's fields and click handling to views in its inflated layout, and undoes
 * that wiring in unbind. The constructor looks up each view by id under source, casts it to the
 * field's type and assigns it onto the fragment. Views that must respond to taps get a debouncing
 * listener that forwards to the fragment's single onClick(View), which has to tell the clicks
 * apart by the view it receives. Those clickable views are also kept in this class, because unbind
 * needs them to remove the listeners. The layout must exist before construction, and unbind may
 * run only once.
 */
package com.torderix.biz.ridecodesdk.business.shijiazhuang;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.biz.ridecodesdk.R;
import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.uikit.loading.LoadingView;
import com.facebook.drawee.view.SimpleDraweeView;

public class RideCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  private RideCodeFragment target;

  /**
   * Each of these fields holds one view that got a click listener, so unbind can detach it after
   * the fragment's own fields are nulled.
   */
  private View refreshClickView;

  private View menuLeftLayoutView;

  private View menuMiddleLayoutView;

  private View menuRightLayoutView;

  private View cardSwitchClickView;

  private View cardSwitchLoginClickView;

  private View loginClickView;

  private View parentClickView;

  public RideCodeFragment_ViewBinding(final RideCodeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type. A layout change that drops or retypes a view therefore fails here at bind
    // time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'mTvTitle'", TextView.class);
    target.mTvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'mTvTopbarRight'", TextView.class);
    target.mRlQrCodeContent = Utils.findRequiredViewAsType(source, R.id.rl_scan_code_content, "field 'mRlQrCodeContent'", RelativeLayout.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_ride_qrcode, "field 'mIvQrCode'", ImageView.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.sdv_logo, "field 'mLogoView'", SimpleDraweeView.class);
    // Reused for every clickable view: found first as a plain View, then cast into the fragment
    // field and kept in this class.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_ride_refresh, "field 'mIvRefresh' and method 'onClick'");
    // castView type-checks the view already found, so the fragment field and the click target are
    // the same object.
    target.mIvRefresh = Utils.castView(view, R.id.iv_ride_refresh, "field 'mIvRefresh'", ImageView.class);
    refreshClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mLlLoginLayout = Utils.findRequiredViewAsType(source, R.id.ll_login_layout, "field 'mLlLoginLayout'", LinearLayout.class);
    target.mLlQrCodeLayout = Utils.findRequiredViewAsType(source, R.id.ll_qrcode_layout, "field 'mLlQrCodeLayout'", LinearLayout.class);
    target.mCycBannerView = Utils.findRequiredViewAsType(source, R.id.cycview_main, "field 'mCycBannerView'", ImageCycleView.class);
    target.mLlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ll_refresh_layout, "field 'mLlRefreshLayout'", LinearLayout.class);
    target.mIvTopbarBack = Utils.findRequiredViewAsType(source, R.id.iv_topbar_back, "field 'mIvTopbarBack'", ImageView.class);
    target.mLoadingviewTopbarLoading = Utils.findRequiredViewAsType(source, R.id.loadingview_topbar_loading, "field 'mLoadingviewTopbarLoading'", LoadingView.class);
    target.mIvMenuLeft = Utils.findRequiredViewAsType(source, R.id.ride_iv_menu_left, "field 'mIvMenuLeft'", ImageView.class);
    target.mTvMenuLeft = Utils.findRequiredViewAsType(source, R.id.ride_tv_menu_left, "field 'mTvMenuLeft'", TextView.class);
    target.mIvMenuMiddle = Utils.findRequiredViewAsType(source, R.id.ride_iv_menu_middle, "field 'mIvMenuMiddle'", ImageView.class);
    target.mTvMenuMiddle = Utils.findRequiredViewAsType(source, R.id.ride_tv_menu_middle, "field 'mTvMenuMiddle'", TextView.class);
    target.mIvMenuRight = Utils.findRequiredViewAsType(source, R.id.ride_iv_menu_right, "field 'mIvMenuRight'", ImageView.class);
    target.mTvMenuRight = Utils.findRequiredViewAsType(source, R.id.ride_tv_menu_right, "field 'mTvMenuRight'", TextView.class);
    // For each menu slot the whole slot layout takes the tap, while its icon and text are bound
    // only as fields.
    view = Utils.findRequiredView(source, R.id.ride_menu_left_layout, "field 'mLayoutMenuLeft' and method 'onClick'");
    target.mLayoutMenuLeft = Utils.castView(view, R.id.ride_menu_left_layout, "field 'mLayoutMenuLeft'", LinearLayout.class);
    menuLeftLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ride_menu_middle_layout, "field 'mLayoutMenuMiddle' and method 'onClick'");
    target.mLayoutMenuMiddle = Utils.castView(view, R.id.ride_menu_middle_layout, "field 'mLayoutMenuMiddle'", LinearLayout.class);
    menuMiddleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ride_menu_right_layout, "field 'mLayoutMenuRight' and method 'onClick'");
    target.mLayoutMenuRight = Utils.castView(view, R.id.ride_menu_right_layout, "field 'mLayoutMenuRight'", LinearLayout.class);
    menuRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Divider lines are bound as plain Views with no type cast.
    target.mMenuLineLeft = Utils.findRequiredView(source, R.id.menu_line_left, "field 'mMenuLineLeft'");
    target.mMenuLineRight = Utils.findRequiredView(source, R.id.menu_line_right, "field 'mMenuLineRight'");
    target.mClDynamicMenu = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_menu, "field 'mClDynamicMenu'", ConstraintLayout.class);
    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_cardname, "field 'mTvCardName'", TextView.class);
    // Both card-switch buttons forward to the same onClick as every other clickable view.
    view = Utils.findRequiredView(source, R.id.tv_qrcode_switch_button, "field 'mTvCardSwitchButton' and method 'onClick'");
    target.mTvCardSwitchButton = Utils.castView(view, R.id.tv_qrcode_switch_button, "field 'mTvCardSwitchButton'", TextView.class);
    cardSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qrcode_switch_button_login, "field 'mTvCardSwitchButtonLogin' and method 'onClick'");
    target.mTvCardSwitchButtonLogin = Utils.castView(view, R.id.tv_qrcode_switch_button_login, "field 'mTvCardSwitchButtonLogin'", TextView.class);
    cardSwitchLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The login button and ll_parent take taps only; no fragment field holds them, so the field in
    // this class is the only reference the binding keeps.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_parent, "method 'onClick'");
    parentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RideCodeFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound fragment field, so the fragment stops holding views once its layout is
    // gone.
    target.mTvTitle = null;
    target.mTvTopbarRight = null;
    target.mRlQrCodeContent = null;
    target.mIvQrCode = null;
    target.mLogoView = null;
    target.mIvRefresh = null;
    target.mTvDesc = null;
    target.mLlLoginLayout = null;
    target.mLlQrCodeLayout = null;
    target.mCycBannerView = null;
    target.mLlRefreshLayout = null;
    target.mIvTopbarBack = null;
    target.mLoadingviewTopbarLoading = null;
    target.mIvMenuLeft = null;
    target.mTvMenuLeft = null;
    target.mIvMenuMiddle = null;
    target.mTvMenuMiddle = null;
    target.mIvMenuRight = null;
    target.mTvMenuRight = null;
    target.mLayoutMenuLeft = null;
    target.mLayoutMenuMiddle = null;
    target.mLayoutMenuRight = null;
    target.mMenuLineLeft = null;
    target.mMenuLineRight = null;
    target.mClDynamicMenu = null;
    target.mTvCardName = null;
    target.mTvCardSwitchButton = null;
    target.mTvCardSwitchButtonLogin = null;

    // Removing each listener drops the anonymous listener, which holds the fragment; nulling the
    // field then releases the view from this binding.
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
    menuLeftLayoutView.setOnClickListener(null);
    menuLeftLayoutView = null;
    menuMiddleLayoutView.setOnClickListener(null);
    menuMiddleLayoutView = null;
    menuRightLayoutView.setOnClickListener(null);
    menuRightLayoutView = null;
    cardSwitchClickView.setOnClickListener(null);
    cardSwitchClickView = null;
    cardSwitchLoginClickView.setOnClickListener(null);
    cardSwitchLoginClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    parentClickView.setOnClickListener(null);
    parentClickView = null;
  }
}
