/*
 * Links the @BindView fields of PayManagerActivity to the views in its layout, and clears them
 * again in unbind.
 */
package com.torderix.qrcodepay.business.migrate.paymanager.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.qrcodepay.R;

public class PayManagerActivity_ViewBinding implements Unbinder {
  private PayManagerActivity target;

  public PayManagerActivity_ViewBinding(PayManagerActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PayManagerActivity_ViewBinding(PayManagerActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws at once, naming the field in the message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PayManagerActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mRecyclerView = null;
  }
}
