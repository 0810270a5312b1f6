/*
 * Connects BWTHomeMenuEditActivity's annotated view fields to views found under a root view, and
 * clears them again on unbind. The single-argument constructor uses the window's decor view as the
 * root. Every lookup is required, so a missing or wrongly typed view makes construction fail and
 * leaves no field half-bound.
 */
package com.torderix.metro.homebusiness.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.homebusiness.R;
import com.torderix.metro.uikit.BwtTopBarView;

public class BWTHomeMenuEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; it also marks whether the bindings have already been cleared.
   */
  private BWTHomeMenuEditActivity target;

  public BWTHomeMenuEditActivity_ViewBinding(BWTHomeMenuEditActivity target) {
    // The decor view covers the whole window, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public BWTHomeMenuEditActivity_ViewBinding(BWTHomeMenuEditActivity target, View source) {
    this.target = target;

    // The quoted field description goes into the exception message when the view is missing or has
    // another type.
    target.topbarHeader = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'topbarHeader'", BwtTopBarView.class);
    target.tvMineTitle = Utils.findRequiredViewAsType(source, R.id.tv_mine_title, "field 'tvMineTitle'", TextView.class);
    target.tvMineSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_mine_subtitle, "field 'tvMineSubtitle'", TextView.class);
    target.rvMine = Utils.findRequiredViewAsType(source, R.id.rv_mine, "field 'rvMine'", RecyclerView.class);
    target.tvBusinessTitle = Utils.findRequiredViewAsType(source, R.id.tv_business_title, "field 'tvBusinessTitle'", TextView.class);
    target.tvBusinessSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_business_subtitle, "field 'tvBusinessSubtitle'", TextView.class);
    target.rvBusiness = Utils.findRequiredViewAsType(source, R.id.rv_business, "field 'rvBusiness'", RecyclerView.class);
    // Bound as a plain View, so no type check is made.
    target.saveLayoutBg = Utils.findRequiredView(source, R.id.save_layout_bg, "field 'saveLayoutBg'");
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    BWTHomeMenuEditActivity target = this.target;
    // unbind can succeed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.topbarHeader = null;
    target.tvMineTitle = null;
    target.tvMineSubtitle = null;
    target.rvMine = null;
    target.tvBusinessTitle = null;
    target.tvBusinessSubtitle = null;
    target.rvBusiness = null;
    target.saveLayoutBg = null;
    target.tvSave = null;
  }
}
