/*
 * Binds MineFragment's five view fields from the inflated layout and clears them again in unbind.
 * Only the constructor taking a root view exists, which matches MineFragment calling
 * ButterKnife.bind with its inflated view. Each lookup throws if the id is absent or the view has
 * another type, so the layout must contain all five views.
 */
package com.torderix.metro.mine.hefei;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.R;
import com.torderix.metro.bwtadui.newui.AdSingleBanner;
import com.torderix.metro.mine.hefei.component.GridMenuView;
import com.torderix.metro.mine.hefei.component.LineMenuView;
import com.torderix.metro.mine.hefei.component.TopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * ButterKnife
 **/
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind and then marks the bindings as cleared.
     */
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
        // MineFragment unbinds once, in onDestroy, so this exception is not reached through that
        // path.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, the fragment's view methods take their null-check early returns.
        target.topView = null;
        target.refreshLayout = null;
        target.mineMenuView = null;
        target.gridMenuView = null;
        target.adSingleBanner = null;
    }
}
