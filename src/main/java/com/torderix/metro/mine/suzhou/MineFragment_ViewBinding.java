/*
 * Fills MineFragment's five bound view fields from the inflated layout by id and clears them again
 * on unbind. ButterKnife's findRequiredViewAsType throws if an id is missing or the view is of
 * another type, so a layout lacking any of these views fails at bind time. unbind sets all five
 * fields to null and may run only once.
 */
package com.torderix.metro.mine.suzhou;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.R;
import com.torderix.metro.bwtadui.newui.AdSingleBanner;
import com.torderix.metro.mine.suzhou.component.GridMenuView;
import com.torderix.metro.mine.suzhou.component.LineMenuView;
import com.torderix.metro.mine.suzhou.component.TopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.topView = Utils.findRequiredViewAsType(source, R.id.mine_top_view, "field 'topView'", TopView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mineMenuView = Utils.findRequiredViewAsType(source, R.id.mine_menu_view, "field 'mineMenuView'", LineMenuView.class);
    target.gridMenuView = Utils.findRequiredViewAsType(source, R.id.mine_grid_view, "field 'gridMenuView'", GridMenuView.class);
    target.adSingleBanner = Utils.findRequiredViewAsType(source, R.id.singe_banner, "field 'adSingleBanner'", AdSingleBanner.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above catches any later call.
    this.target = null;

    target.topView = null;
    target.refreshLayout = null;
    target.mineMenuView = null;
    target.gridMenuView = null;
    target.adSingleBanner = null;
  }
}
