/*
 * Binds RideCodeFragment's views in one pass. The constructor finds each required view by id in
 * the source view, casts it to its field type and assigns it. For nine clickable ids it also keeps
 * the view and installs a listener that forwards to target.onClick. unbind reverses this by
 * clearing every field and listener, and it may run only once.
 */
package com.torderix.biz.ridecodesdk.business.changzhou;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.uikit.loading.LoadingView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.biz.ridecodesdk.R;

/**
 * Binds RideCodeFragment's @BindView fields to the views of its layout and routes the @OnClick ids
 * to target.onClick (written for the fragment's ButterKnife.bind, as none was committed).
 */
public class RideCodeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees null and throws.
   */
  private RideCodeFragment target;

  /**
   * Kept only for views with click listeners, so unbind can remove the listeners without new
   * lookups.
   */
  private View view_btn_login;
  private View view_iv_ride_refresh;
  private View view_ride_iv_code;
  private View view_ride_tv_refresh;
  private View view_ride_menu_left_layout;
  private View view_ride_menu_middle_layout;
  private View view_ride_menu_right_layout;
  private View view_ride_iv_right;
  private View view_ll_middle_title;

  /**
   * source must contain every id below; a missing view or a view of the wrong type throws
   * IllegalStateException, naming the field from the quoted description.
   */
  public RideCodeFragment_ViewBinding(final RideCodeFragment target, View source) {
    this.target = target;

    View view;
    // Fields with no click handler use a single find-and-cast call.
    target.mIvTopbarBack = Utils.findRequiredViewAsType(source, R.id.iv_topbar_back, "field 'mIvTopbarBack'", ImageView.class);
    // Clickable views are found once, cast for the field, stored, then given a listener, so the
    // field and the listener share the same view.
    view = Utils.findRequiredView(source, R.id.iv_ride_refresh, "field 'mIvRefresh' and method 'onClick'");
    target.mIvRefresh = Utils.castView(view, R.id.iv_ride_refresh, "field 'mIvRefresh'", ImageView.class);
    view_iv_ride_refresh = view;
    // ButterKnife's debouncing listeners share one enabled flag, so after one tap any other tap on
    // these views is dropped until the main thread has handled it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click goes to the same onClick, which has to tell the views apart by id.
        target.onClick(p0);
      }
    });
    // The ad banner carousel on the page.
    target.mCycBannerView = Utils.findRequiredViewAsType(source, R.id.cycBannerView, "field 'mCycBannerView'", ImageCycleView.class);
    // Login button shown in the error layout; its taps also go to onClick.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    view_btn_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'mTvTopbarRight'", TextView.class);
    // Loading indicator in the top bar's right slot.
    target.mLoadingviewTopbarLoading = Utils.findRequiredViewAsType(source, R.id.loadingview_topbar_loading, "field 'mLoadingviewTopbarLoading'", LoadingView.class);
    target.mLlCodeError = Utils.findRequiredViewAsType(source, R.id.ride_ll_code_error, "field 'mLlCodeError'", LinearLayout.class);
    target.mIvMiddleArrow = Utils.findRequiredViewAsType(source, R.id.iv_middle_arrow, "field 'mIvMiddleArrow'", ImageView.class);
    // The middle title area is clickable as a whole, not only its arrow.
    view = Utils.findRequiredView(source, R.id.ll_middle_title, "field 'mMiddleTitleLayout' and method 'onClick'");
    target.mMiddleTitleLayout = Utils.castView(view, R.id.ll_middle_title, "field 'mMiddleTitleLayout'", LinearLayout.class);
    view_ll_middle_title = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'mTvTitle'", TextView.class);
    // All three menu slots forward to onClick; their texts and icons are bound as plain fields
    // below.
    view = Utils.findRequiredView(source, R.id.ride_menu_left_layout, "field 'mLayoutMenuLeft' and method 'onClick'");
    target.mLayoutMenuLeft = Utils.castView(view, R.id.ride_menu_left_layout, "field 'mLayoutMenuLeft'", LinearLayout.class);
    view_ride_menu_left_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ride_menu_middle_layout, "field 'mLayoutMenuMiddle' and method 'onClick'");
    target.mLayoutMenuMiddle = Utils.castView(view, R.id.ride_menu_middle_layout, "field 'mLayoutMenuMiddle'", LinearLayout.class);
    view_ride_menu_middle_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ride_menu_right_layout, "field 'mLayoutMenuRight' and method 'onClick'");
    target.mLayoutMenuRight = Utils.castView(view, R.id.ride_menu_right_layout, "field 'mLayoutMenuRight'", LinearLayout.class);
    view_ride_menu_right_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvMenuLeft = Utils.findRequiredViewAsType(source, R.id.ride_tv_menu_left, "field 'mTvMenuLeft'", TextView.class);
    target.mTvMenuMiddle = Utils.findRequiredViewAsType(source, R.id.ride_tv_menu_middle, "field 'mTvMenuMiddle'", TextView.class);
    target.mTvMenuRight = Utils.findRequiredViewAsType(source, R.id.ride_tv_menu_right, "field 'mTvMenuRight'", TextView.class);
    target.mIvMenuLeft = Utils.findRequiredViewAsType(source, R.id.ride_iv_menu_left, "field 'mIvMenuLeft'", ImageView.class);
    target.mIvMenuMiddle = Utils.findRequiredViewAsType(source, R.id.ride_iv_menu_middle, "field 'mIvMenuMiddle'", ImageView.class);
    target.mIvMenuRight = Utils.findRequiredViewAsType(source, R.id.ride_iv_menu_right, "field 'mIvMenuRight'", ImageView.class);
    // Top-right icon, clickable.
    view = Utils.findRequiredView(source, R.id.ride_iv_right, "field 'mRideIvRight' and method 'onClick'");
    target.mRideIvRight = Utils.castView(view, R.id.ride_iv_right, "field 'mRideIvRight'", ImageView.class);
    view_ride_iv_right = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Root bound as a plain View, with no cast.
    target.mRootLayout = Utils.findRequiredView(source, R.id.ride_root_layout, "field 'mRootLayout'");
    target.mRideIvCodeError = Utils.findRequiredViewAsType(source, R.id.ride_iv_code_error, "field 'mRideIvCodeError'", ImageView.class);
    target.mRideTvError = Utils.findRequiredViewAsType(source, R.id.ride_tv_error, "field 'mRideTvError'", TextView.class);
    // Taps on the code image also reach onClick.
    view = Utils.findRequiredView(source, R.id.ride_iv_code, "field 'mRideIvCode' and method 'onClick'");
    target.mRideIvCode = Utils.castView(view, R.id.ride_iv_code, "field 'mRideIvCode'", ImageView.class);
    view_ride_iv_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mClDynamicMenu = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_menu, "field 'mClDynamicMenu'", ConstraintLayout.class);
    // The refresh text is a second click target next to the refresh icon.
    view = Utils.findRequiredView(source, R.id.ride_tv_refresh, "field 'mRideTvRefresh' and method 'onClick'");
    target.mRideTvRefresh = Utils.castView(view, R.id.ride_tv_refresh, "field 'mRideTvRefresh'", TextView.class);
    view_ride_tv_refresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mClCodeLayout = Utils.findRequiredViewAsType(source, R.id.cl_code_layout, "field 'mClCodeLayout'", ConstraintLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    // Logo drawn by Fresco over the code.
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.simpledraweeview_logo, "field 'mLogoView'", SimpleDraweeView.class);
    // The menu divider lines are plain Views, with no cast.
    target.mMenuLineLeft = Utils.findRequiredView(source, R.id.ride_line_menu_left, "field 'mMenuLineLeft'");
    target.mMenuLineRight = Utils.findRequiredView(source, R.id.ride_line_menu_right, "field 'mMenuLineRight'");
  }

  @Override
  public void unbind() {
    RideCodeFragment target = this.target;
    // Double unbind is a programming error and fails fast instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding is marked unbound before any field is touched.
    this.target = null;

    // Nulling the fields stops the fragment from keeping views after unbind.
    target.mIvTopbarBack = null;
    target.mIvRefresh = null;
    target.mCycBannerView = null;
    target.mBtnLogin = null;
    target.mTvTopbarRight = null;
    target.mLoadingviewTopbarLoading = null;
    target.mLlCodeError = null;
    target.mIvMiddleArrow = null;
    target.mMiddleTitleLayout = null;
    target.mTvTitle = null;
    target.mLayoutMenuLeft = null;
    target.mLayoutMenuMiddle = null;
    target.mLayoutMenuRight = null;
    target.mTvMenuLeft = null;
    target.mTvMenuMiddle = null;
    target.mTvMenuRight = null;
    target.mIvMenuLeft = null;
    target.mIvMenuMiddle = null;
    target.mIvMenuRight = null;
    target.mRideIvRight = null;
    target.mRootLayout = null;
    target.mRideIvCodeError = null;
    target.mRideTvError = null;
    target.mRideIvCode = null;
    target.mClDynamicMenu = null;
    target.mRideTvRefresh = null;
    target.mClCodeLayout = null;
    target.mRlParent = null;
    target.mLogoView = null;
    target.mMenuLineLeft = null;
    target.mMenuLineRight = null;

    // Listeners come off the kept views, and those references are released, so the views no longer
    // point back at the fragment.
    view_btn_login.setOnClickListener(null);
    view_btn_login = null;
    view_iv_ride_refresh.setOnClickListener(null);
    view_iv_ride_refresh = null;
    view_ride_iv_code.setOnClickListener(null);
    view_ride_iv_code = null;
    view_ride_tv_refresh.setOnClickListener(null);
    view_ride_tv_refresh = null;
    view_ride_menu_left_layout.setOnClickListener(null);
    view_ride_menu_left_layout = null;
    view_ride_menu_middle_layout.setOnClickListener(null);
    view_ride_menu_middle_layout = null;
    view_ride_menu_right_layout.setOnClickListener(null);
    view_ride_menu_right_layout = null;
    view_ride_iv_right.setOnClickListener(null);
    view_ride_iv_right = null;
    view_ll_middle_title.setOnClickListener(null);
    view_ll_middle_title = null;
  }
}
