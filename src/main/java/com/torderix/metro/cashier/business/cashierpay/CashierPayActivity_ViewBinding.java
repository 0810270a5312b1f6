/*
 * Wires a CashierPayActivity instance to its layout. The constructor finds each required view in
 * the source view by resource ID, casts it and stores it in the activity's matching field. It also
 * hooks click handling for the channel row and the pay button. Both clicks go through debouncing
 * listeners to the activity's single onViewClicked(View), which must tell them apart by the view
 * it receives. The binding holds the activity and those two clickable views until unbind() nulls
 * every field and detaches the listeners, and unbind() may run only once.
 */
package com.torderix.metro.cashier.business.cashierpay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.cashier.R;
import com.torderix.metro.uikit.BwtTopBarView;

/**
 * Typed on T so the same binding serves CashierPayActivity or a subclass; target is non-null from
 * construction until unbind().
 */
public class CashierPayActivity_ViewBinding<T extends CashierPayActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener set on this view; btnPayView below serves
   * the same purpose for the pay button.
   */
  private View clChannelLayoutView;

  private View btnPayView;

  public CashierPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the ID is missing from source or the view is not
    // of the given class; the quoted text names the field in that error.
    target.topbarHeader = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'topbarHeader'", BwtTopBarView.class);
    target.tvCashierRealamountTitle = Utils.findRequiredViewAsType(source, R.id.tv_cashier_realamount_title, "field 'tvCashierRealamountTitle'", TextView.class);
    target.tvCashierRealamount = Utils.findRequiredViewAsType(source, R.id.tv_cashier_realamount, "field 'tvCashierRealamount'", TextView.class);
    target.vCashierPayLine = Utils.findRequiredView(source, R.id.v_cashier_pay_line, "field 'vCashierPayLine'");
    target.tvCashierOrdernoTitle = Utils.findRequiredViewAsType(source, R.id.tv_cashier_orderno_title, "field 'tvCashierOrdernoTitle'", TextView.class);
    target.tvCashierOrderno = Utils.findRequiredViewAsType(source, R.id.tv_cashier_orderno, "field 'tvCashierOrderno'", TextView.class);
    target.tvCashierOrdersubjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_cashier_ordersubject_title, "field 'tvCashierOrdersubjectTitle'", TextView.class);
    target.tvCashierOrdersubject = Utils.findRequiredViewAsType(source, R.id.tv_cashier_ordersubject, "field 'tvCashierOrdersubject'", TextView.class);
    target.tvCashierOrderamountTitle = Utils.findRequiredViewAsType(source, R.id.tv_cashier_orderamount_title, "field 'tvCashierOrderamountTitle'", TextView.class);
    target.tvCashierOrderamount = Utils.findRequiredViewAsType(source, R.id.tv_cashier_orderamount, "field 'tvCashierOrderamount'", TextView.class);
    target.tvCashierDiscountamountTitle = Utils.findRequiredViewAsType(source, R.id.tv_cashier_discountamount_title, "field 'tvCashierDiscountamountTitle'", TextView.class);
    target.tvCashierDiscountamount = Utils.findRequiredViewAsType(source, R.id.tv_cashier_discountamount, "field 'tvCashierDiscountamount'", TextView.class);
    target.clDetailLayout = Utils.findRequiredViewAsType(source, R.id.cl_detail_layout, "field 'clDetailLayout'", ConstraintLayout.class);
    target.tvCashierChannelTitle = Utils.findRequiredViewAsType(source, R.id.tv_cashier_channel_title, "field 'tvCashierChannelTitle'", TextView.class);
    target.tvCashierChannelMore = Utils.findRequiredViewAsType(source, R.id.tv_cashier_channel_more, "field 'tvCashierChannelMore'", TextView.class);
    target.ivCashierChannelMore = Utils.findRequiredViewAsType(source, R.id.iv_cashier_channel_more, "field 'ivCashierChannelMore'", ImageView.class);
    target.tvCashierChannel = Utils.findRequiredViewAsType(source, R.id.tv_cashier_channel, "field 'tvCashierChannel'", TextView.class);
    // Looked up untyped first because the same view is both cast into the field and given a
    // listener; the description names the method too, so a missing view's error points at both.
    view = Utils.findRequiredView(source, R.id.cl_channel_layout, "field 'clChannelLayout' and method 'onViewClicked'");
    target.clChannelLayout = Utils.castView(view, R.id.cl_channel_layout, "field 'clChannelLayout'", ConstraintLayout.class);
    clChannelLayoutView = view;
    // The debouncing listener ignores further clicks until the main thread has run its queued
    // work, so a fast double tap on the row reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cashier_pay_topay, "field 'btnCashierPayTopay' and method 'onViewClicked'");
    target.btnCashierPayTopay = Utils.castView(view, R.id.btn_cashier_pay_topay, "field 'btnCashierPayTopay'", Button.class);
    btnPayView = view;
    // Same forwarding as the channel row, so a fast double tap on the pay button also reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCashierPayRemind = Utils.findRequiredViewAsType(source, R.id.tv_cashier_pay_remind, "field 'tvCashierPayRemind'", TextView.class);
    target.clRemindLayout = Utils.findRequiredViewAsType(source, R.id.cl_remind_layout, "field 'clRemindLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() call finds target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topbarHeader = null;
    target.tvCashierRealamountTitle = null;
    target.tvCashierRealamount = null;
    target.vCashierPayLine = null;
    target.tvCashierOrdernoTitle = null;
    target.tvCashierOrderno = null;
    target.tvCashierOrdersubjectTitle = null;
    target.tvCashierOrdersubject = null;
    target.tvCashierOrderamountTitle = null;
    target.tvCashierOrderamount = null;
    target.tvCashierDiscountamountTitle = null;
    target.tvCashierDiscountamount = null;
    target.clDetailLayout = null;
    target.tvCashierChannelTitle = null;
    target.tvCashierChannelMore = null;
    target.ivCashierChannelMore = null;
    target.tvCashierChannel = null;
    target.clChannelLayout = null;
    target.btnCashierPayTopay = null;
    target.tvCashierPayRemind = null;
    target.clRemindLayout = null;

    // Listeners are cleared through the saved views because the target's fields were already
    // nulled above.
    clChannelLayoutView.setOnClickListener(null);
    clChannelLayoutView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;

    // Clearing target last drops the reference to the activity and arms the double-unbind check
    // above.
    this.target = null;
  }
}
