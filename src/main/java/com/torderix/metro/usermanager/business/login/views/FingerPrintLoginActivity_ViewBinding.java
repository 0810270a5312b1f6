/*
 * Connects FingerPrintLoginActivity's annotated view fields and its click handler to the inflated
 * layout. The constructor finds each view by id under the source view, which is the window's decor
 * view by default, and casts it into the matching field. Each of the five clickable views gets a
 * DebouncingOnClickListener that forwards to onViewClicked. Those five views are kept so unbind
 * can remove their listeners; unbind nulls all nine bound fields and throws if called a second
 * time.
 */
package com.torderix.metro.usermanager.business.login.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.usermanager.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FingerPrintLoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, which is how a second unbind is detected.
   */
  private FingerPrintLoginActivity target;

  /**
   * This view and the next four are kept only so unbind can detach their click listeners.
   */
  private View headBackView;

  private View headRightView;

  private View fingerPrintIconView;

  private View startView;

  private View switchView;

  public FingerPrintLoginActivity_ViewBinding(FingerPrintLoginActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public FingerPrintLoginActivity_ViewBinding(final FingerPrintLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and the description string names the field
    // and method in that failure message.
    view = Utils.findRequiredView(source, R.id.iv_head_back, "field 'ivHeadBack' and method 'onViewClicked'");
    target.ivHeadBack = Utils.castView(view, R.id.iv_head_back, "field 'ivHeadBack'", ImageView.class);
    headBackView = view;
    // The debouncing listener suppresses rapid repeated clicks and passes the clicked view
    // through, so onViewClicked can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one findRequiredViewAsType step.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_head_right, "field 'tvHeadRight' and method 'onViewClicked'");
    target.tvHeadRight = Utils.castView(view, R.id.tv_head_right, "field 'tvHeadRight'", TextView.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.userSdv = Utils.findRequiredViewAsType(source, R.id.user_sdv, "field 'userSdv'", SimpleDraweeView.class);
    target.userTvPhone = Utils.findRequiredViewAsType(source, R.id.user_tv_phone, "field 'userTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_iv_finger_print_icon, "field 'userIvFingerPrintIcon' and method 'onViewClicked'");
    target.userIvFingerPrintIcon = Utils.castView(view, R.id.user_iv_finger_print_icon, "field 'userIvFingerPrintIcon'", ImageView.class);
    fingerPrintIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_tv_start, "field 'userTvStart' and method 'onViewClicked'");
    target.userTvStart = Utils.castView(view, R.id.user_tv_start, "field 'userTvStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_tv_switch, "field 'userTvSwitch' and method 'onViewClicked'");
    target.userTvSwitch = Utils.castView(view, R.id.user_tv_switch, "field 'userTvSwitch'", TextView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FingerPrintLoginActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadBack = null;
    target.tvHeadTitle = null;
    target.tvHeadRight = null;
    target.rlHeader = null;
    target.userSdv = null;
    target.userTvPhone = null;
    target.userIvFingerPrintIcon = null;
    target.userTvStart = null;
    target.userTvSwitch = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the
    // stored views no longer keep it alive.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    fingerPrintIconView.setOnClickListener(null);
    fingerPrintIconView = null;
    startView.setOnClickListener(null);
    startView = null;
    switchView.setOnClickListener(null);
    switchView = null;
  }
}
