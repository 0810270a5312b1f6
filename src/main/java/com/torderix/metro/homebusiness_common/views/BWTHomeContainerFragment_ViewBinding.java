/*
 * Binds the home container fragment's view fields to views in an inflated layout and later clears
 * them. The constructor looks up each required view by id and casts it to the field's type, so a
 * missing or wrongly typed view fails at bind time. unbind() nulls the same six fields and can
 * succeed only once per binding.
 */
package com.torderix.metro.homebusiness_common.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.business.widget.refresh.BwtRefreshLayout;
import com.torderix.metro.homebusiness_common.R;
import com.google.android.material.appbar.AppBarLayout;

public class BWTHomeContainerFragment_ViewBinding implements Unbinder {
  private BWTHomeContainerFragment target;

  @UiThread
  public BWTHomeContainerFragment_ViewBinding(BWTHomeContainerFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class;
    // the quoted field name appears only in that error message.
    target.srlContainer = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'srlContainer'", BwtRefreshLayout.class);
    target.torderixTabIndicator = Utils.findRequiredViewAsType(source, R.id.bpTabIndicator, "field 'torderixTabIndicator'", IndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'mRootView'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.menu_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BWTHomeContainerFragment target = this.target;
    // A repeated unbind() fails loudly here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment stop holding views from a layout that is being
    // torn down.
    target.srlContainer = null;
    target.torderixTabIndicator = null;
    target.viewPager = null;
    target.mRootView = null;
    target.appBarLayout = null;
    target.mRecyclerView = null;
  }
}
