/*
 * Connects a RideCodeFragment's view fields to the views of an inflated layout and routes clicks
 * from nine of them to the fragment's onClick. The constructor looks up each id in source, checks
 * its type and assigns it. For the clickable views it also keeps a reference and attaches a
 * debouncing listener. unbind reverses all of this: it nulls every fragment field, detaches each
 * listener and drops this binding's own references. It can run only once.
 */
package com.torderix.biz.ridecodesdk.business.shenyang;

import android.view.View;
import android.widget.Button;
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
import com.facebook.drawee.view.SimpleDraweeView;

public class RideCodeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private RideCodeFragment target;

  /**
   * These nine references exist only so unbind can remove the click listeners it set; the
   * fragment's own fields are nulled separately.
   */
  private View viewMiddleTitle;

  private View viewRefresh;

  private View viewLogin;

  private View viewCode;

  private View viewTvRefresh;

  private View viewRight;

  private View viewMenuLeft;

  private View viewMenuMiddle;

  private View viewMenuRight;

  /**
   * source must be the inflated root containing every id below. A required id that is absent, or a
   * view of the wrong class, makes ButterKnife throw during construction, so the layout and these
   * lookups must change together.
   */
  public RideCodeFragment_ViewBinding(final RideCodeFragment target, View source) {
    this.target = target;

    // view is reused for each clickable lookup: it is found once, cast into the fragment field,
    // stored in its own field here, then given the listener.
    View view;
    target.mRootLayout = Utils.findRequiredView(source, R.id.ride_root_layout, "field 'mRootLayout'");
    view = Utils.findRequiredView(source, R.id.ll_middle_title, "field 'mMiddleTitleLayout' and method 'onClick'");
    target.mMiddleTitleLayout = Utils.castView(view, R.id.ll_middle_title, "field 'mMiddleTitleLayout'", LinearLayout.class);
    viewMiddleTitle = view;
    // The debouncing listener ignores further clicks until a re-enable it posts to the main thread
    // has run, then forwards to the fragment's single onClick. The clicked view passed in is the
    // only way that method can tell the nine sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvMiddleArrow = Utils.findRequiredViewAsType(source, R.id.iv_middle_title, "field 'mIvMiddleArrow'", ImageView.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.sdv_logo, "field 'mLogoView'", SimpleDraweeView.class);
    // The refresh icon, login button, code image, refresh text, right icon and the three menu slot
    // layouts all follow the same find, cast, store and listen steps as the title above.
    view = Utils.findRequiredView(source, R.id.iv_ride_refresh, "field 'mIvRefresh' and method 'onClick'");
    target.mIvRefresh = Utils.castView(view, R.id.iv_ride_refresh, "field 'mIvRefresh'", ImageView.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click method are only found and cast; the fragment field is the only reference
    // to them, and unbind nulls it.
    target.mCycBannerView = Utils.findRequiredViewAsType(source, R.id.cycview_main, "field 'mCycBannerView'", ImageCycleView.class);
    target.mRideIvCodeError = Utils.findRequiredViewAsType(source, R.id.ride_iv_code_error, "field 'mRideIvCodeError'", ImageView.class);
    target.mRideTvError = Utils.findRequiredViewAsType(source, R.id.ride_tv_error, "field 'mRideTvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlCodeError = Utils.findRequiredViewAsType(source, R.id.ll_code_error, "field 'mLlCodeError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ride_iv_code, "field 'mRideIvCode' and method 'onClick'");
    target.mRideIvCode = Utils.castView(view, R.id.ride_iv_code, "field 'mRideIvCode'", ImageView.class);
    viewCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The refresh text and the refresh icon both forward to the same onClick, so tapping either
    // reaches the fragment the same way.
    view = Utils.findRequiredView(source, R.id.ride_tv_refresh, "field 'mRideTvRefresh' and method 'onClick'");
    target.mRideTvRefresh = Utils.castView(view, R.id.ride_tv_refresh, "field 'mRideTvRefresh'", TextView.class);
    viewTvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mClCodeLayout = Utils.findRequiredViewAsType(source, R.id.cl_code_layout, "field 'mClCodeLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ride_iv_right, "field 'mRideIvRight' and method 'onClick'");
    target.mRideIvRight = Utils.castView(view, R.id.ride_iv_right, "field 'mRideIvRight'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The icon and text views of each menu slot are bound but get no listener; taps on a slot are
    // taken by the enclosing slot layout bound next.
    target.mIvMenuLeft = Utils.findRequiredViewAsType(source, R.id.ride_iv_menu_left, "field 'mIvMenuLeft'", ImageView.class);
    target.mTvMenuLeft = Utils.findRequiredViewAsType(source, R.id.ride_tv_menu_left, "field 'mTvMenuLeft'", TextView.class);
    target.mIvMenuMiddle = Utils.findRequiredViewAsType(source, R.id.ride_iv_menu_middle, "field 'mIvMenuMiddle'", ImageView.class);
    target.mTvMenuMiddle = Utils.findRequiredViewAsType(source, R.id.ride_tv_menu_middle, "field 'mTvMenuMiddle'", TextView.class);
    target.mIvMenuRight = Utils.findRequiredViewAsType(source, R.id.ride_iv_menu_right, "field 'mIvMenuRight'", ImageView.class);
    target.mTvMenuRight = Utils.findRequiredViewAsType(source, R.id.ride_tv_menu_right, "field 'mTvMenuRight'", TextView.class);
    // Each of the three menu slot layouts is clickable as a whole, so a tap anywhere in the slot,
    // icon or text, reaches onClick with the layout as its view.
    view = Utils.findRequiredView(source, R.id.ride_menu_left_layout, "field 'mLayoutMenuLeft' and method 'onClick'");
    target.mLayoutMenuLeft = Utils.castView(view, R.id.ride_menu_left_layout, "field 'mLayoutMenuLeft'", LinearLayout.class);
    viewMenuLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ride_menu_middle_layout, "field 'mLayoutMenuMiddle' and method 'onClick'");
    target.mLayoutMenuMiddle = Utils.castView(view, R.id.ride_menu_middle_layout, "field 'mLayoutMenuMiddle'", LinearLayout.class);
    viewMenuMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ride_menu_right_layout, "field 'mLayoutMenuRight' and method 'onClick'");
    target.mLayoutMenuRight = Utils.castView(view, R.id.ride_menu_right_layout, "field 'mLayoutMenuRight'", LinearLayout.class);
    viewMenuRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The divider lines are bound as plain View, so no type check applies to them.
    target.mMenuLineLeft = Utils.findRequiredView(source, R.id.menu_line_left, "field 'mMenuLineLeft'");
    target.mMenuLineRight = Utils.findRequiredView(source, R.id.menu_line_right, "field 'mMenuLineRight'");
    target.mClDynamicMenu = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_menu, "field 'mClDynamicMenu'", ConstraintLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.mTvUsedHintTxt = Utils.findRequiredViewAsType(source, R.id.tv_used_hint_txt, "field 'mTvUsedHintTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    RideCodeFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are nulled so that the fragment object no longer refers to these views
    // once its layout has been released.
    target.mRootLayout = null;
    target.mMiddleTitleLayout = null;
    target.mIvMiddleArrow = null;
    target.mLogoView = null;
    target.mIvRefresh = null;
    target.mCycBannerView = null;
    target.mRideIvCodeError = null;
    target.mRideTvError = null;
    target.mBtnLogin = null;
    target.mLlCodeError = null;
    target.mRideIvCode = null;
    target.mRideTvRefresh = null;
    target.mClCodeLayout = null;
    target.mRideIvRight = null;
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
    target.mRlParent = null;
    target.mTvUsedHintTxt = null;

    // Each stored clickable view has its listener removed before the reference is dropped. Each
    // listener captures the fragment as target, so leaving it attached would keep the fragment
    // reachable from the view.
    viewMiddleTitle.setOnClickListener(null);
    viewMiddleTitle = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewCode.setOnClickListener(null);
    viewCode = null;
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewMenuLeft.setOnClickListener(null);
    viewMenuLeft = null;
    viewMenuMiddle.setOnClickListener(null);
    viewMenuMiddle = null;
    viewMenuRight.setOnClickListener(null);
    viewMenuRight = null;
  }
}
