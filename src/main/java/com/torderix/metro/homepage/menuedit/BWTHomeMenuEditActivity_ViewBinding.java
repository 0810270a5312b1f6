/*
 * Binds the activity's five annotated view fields. The constructor looks up each view by id under
 * a root view and assigns it; unbind nulls them again. The one-argument form searches the window's
 * decor view, so the layout must already be set, because each required lookup throws if its id is
 * missing or has another type.
 */
package com.torderix.metro.homepage.menuedit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.R;
import com.torderix.metro.uikit.BwtTopBarView;

public class BWTHomeMenuEditActivity_ViewBinding implements Unbinder {
    private BWTHomeMenuEditActivity target;

    public BWTHomeMenuEditActivity_ViewBinding(BWTHomeMenuEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BWTHomeMenuEditActivity_ViewBinding(BWTHomeMenuEditActivity target, View source) {
        this.target = target;

        target.topbarHeader = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'topbarHeader'", BwtTopBarView.class);
        target.tvMineTitle = Utils.findRequiredViewAsType(source, R.id.tv_mine_title, "field 'tvMineTitle'", TextView.class);
        target.tvMineSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_mine_subtitle, "field 'tvMineSubtitle'", TextView.class);
        target.rvMine = Utils.findRequiredViewAsType(source, R.id.rv_mine, "field 'rvMine'", RecyclerView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    }

    @Override
    public void unbind() {
        BWTHomeMenuEditActivity target = this.target;
        // A second unbind throws instead of passing silently, because target was cleared by the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbarHeader = null;
        target.tvMineTitle = null;
        target.tvMineSubtitle = null;
        target.rvMine = null;
        target.tvSave = null;
    }
}
