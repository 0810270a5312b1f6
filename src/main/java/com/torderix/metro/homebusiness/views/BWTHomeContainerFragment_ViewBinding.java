/*
 * Generated view binding for the home fragment: the constructor looks up each annotated view by id
 * in the inflated layout and assigns it to the matching field, and unbind nulls those fields
 * again. ButterKnife.bind creates it in initView, and the Unbinder it returns is how the bindings
 * are released.
 */
package com.torderix.metro.homebusiness.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.business.views.ViewPagerFixed;
import com.torderix.business.widget.Indicator.TorderixTabIndicator;
import com.torderix.business.widget.refresh.BwtRefreshLayout;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.homebusiness.components.head.HomeHeadView;
import com.google.android.material.appbar.AppBarLayout;

public class BWTHomeContainerFragment_ViewBinding implements Unbinder {
  private BWTHomeContainerFragment target;

  public BWTHomeContainerFragment_ViewBinding(BWTHomeContainerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts the view to the given class;
    // the quoted field name is used in the error raised when the view is missing or has the wrong
    // type.
    target.srlContainer = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'srlContainer'", BwtRefreshLayout.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.topHeadView, "field 'mHeadView'", HomeHeadView.class);
    target.torderixTabIndicator = Utils.findRequiredViewAsType(source, R.id.bpTabIndicator, "field 'torderixTabIndicator'", TorderixTabIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.container_fragment_root_view, "field 'mRootView'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
    target.llFloat = Utils.findRequiredViewAsType(source, R.id.ll_float, "field 'llFloat'", LinearLayout.class);
    target.ivFloat = Utils.findRequiredViewAsType(source, R.id.iv_float, "field 'ivFloat'", ImageView.class);
    target.fl_close_float = Utils.findRequiredViewAsType(source, R.id.fl_close_float, "field 'fl_close_float'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BWTHomeContainerFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlContainer = null;
    target.mHeadView = null;
    target.torderixTabIndicator = null;
    target.viewPager = null;
    target.mRootView = null;
    target.appBarLayout = null;
    target.llFloat = null;
    target.ivFloat = null;
    target.fl_close_float = null;
  }
}
