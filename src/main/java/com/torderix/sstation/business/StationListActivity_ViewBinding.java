/*
 * Binds the three annotated views of StationListActivity by id and clears them again. The
 * one-argument constructor looks them up under the window's decor view. unbind sets the fields to
 * null and may run only once.
 */
package com.torderix.sstation.business;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.sstation.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StationListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private StationListActivity target;

  @UiThread
  public StationListActivity_ViewBinding(StationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StationListActivity_ViewBinding(StationListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType casts the found view and throws when the id is missing. The string
    // names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
