/*
 * Finds the activity's four annotated views in the given root by id and stores them in its fields,
 * each cast to the field's declared type. unbind sets them back to null. The one-argument
 * constructor searches the window's decor view, so the activity's layout must already be set when
 * it runs.
 */
package com.torderix.metro.wallet.business.bankcard;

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
        // Delegates with the decor view as the root in which views are looked up.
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
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mSwipeLayout = null;
        target.rvList = null;
        target.mIcvBanner = null;
    }
}
