/*
 * Binds BankListActivity's four @BindView fields. The one-argument constructor looks them up under
 * the window's decor view and the two-argument one under a given view.
 * Utils.findRequiredViewAsType fails if an id is missing or has the wrong type. unbind nulls those
 * fields.
 */
package com.torderix.metro.wallet.business.bankcard_v2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.wallet.R;
import com.torderix.metro.wallet.widget.WalletVerticalSwipeRefreshLayout;

public class BankListActivity_ViewBinding implements Unbinder {
    private BankListActivity target;

    public BankListActivity_ViewBinding(BankListActivity target) {
        // The ids must already be in the window's view tree when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public BankListActivity_ViewBinding(BankListActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", WalletVerticalSwipeRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.mIcvBanner = Utils.findRequiredViewAsType(source, R.id.cyc_banner, "field 'mIcvBanner'", ImageCycleView.class);
    }

    @Override
    public void unbind() {
        BankListActivity target = this.target;
        // The target is cleared right after this check, so unbind works once and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mSwipeLayout = null;
        target.rvList = null;
        target.mIcvBanner = null;
    }
}
