/*
 * Binds the activity's three annotated view fields by looking up their ids in a source view, and
 * clears them again on unbind.
 */
package com.torderix.metro.wallet.business.recharge.detail;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.wallet.R;
import com.google.android.material.tabs.TabLayout;

public class CardDetailActivity_ViewBinding implements Unbinder {
    private CardDetailActivity target;

    public CardDetailActivity_ViewBinding(CardDetailActivity target) {
        // Searches the window's decor view, so the views are found anywhere in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public CardDetailActivity_ViewBinding(CardDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another class; the
        // quoted field name appears in that error.
        target.topbarHeader = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'topbarHeader'", BwtTopBarView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CardDetailActivity target = this.target;
        // Unbinding is allowed once; the target reference is cleared before the fields, so a
        // second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbarHeader = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
