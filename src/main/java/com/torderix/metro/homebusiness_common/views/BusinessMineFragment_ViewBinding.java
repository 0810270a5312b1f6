/*
 * Binds the mine fragment's refresh layout, content column and back button to views in an inflated
 * layout, and clears them again. Each lookup requires the id to exist with the stated type.
 * unbind() nulls the fields and can run only once.
 */
package com.torderix.metro.homebusiness_common.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.business.widget.refresh.BwtRefreshLayout;
import com.torderix.metro.homebusiness_common.R;

public class BusinessMineFragment_ViewBinding implements Unbinder {
  private BusinessMineFragment target;

  @UiThread
  public BusinessMineFragment_ViewBinding(BusinessMineFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BwtRefreshLayout.class);
    target.llMineContent = Utils.findRequiredViewAsType(source, R.id.ll_mine_content, "field 'llMineContent'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessMineFragment target = this.target;
    // A second unbind() throws, because target was already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds none of these views, so any use of them must check for null.
    target.refreshLayout = null;
    target.llMineContent = null;
    target.ivBack = null;
  }
}
