/*
 * Binds the home_business_gridview124_layout layout, a LinearLayout holding a top and a bottom
 * BwtMenuContainer, to typed fields. Callers inflate it, which passes the new root to bind, or
 * call bind directly on an existing tree. bind fills the fields only when both containers resolve;
 * a missing container stops construction with a NullPointerException that names it.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer;

public final class HomeBusinessGridview124LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BwtMenuContainer bottomMenuContainer;

  @NonNull
  public final BwtMenuContainer topMenuContainer;

  private HomeBusinessGridview124LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BwtMenuContainer bottomMenuContainer, @NonNull BwtMenuContainer topMenuContainer) {
    this.rootView = rootView;
    this.bottomMenuContainer = bottomMenuContainer;
    this.topMenuContainer = topMenuContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBusinessGridview124LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessGridview124LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so the value returned is the layout root,
    // not the parent. The parent must be non-null when attaching.
    View root = inflater.inflate(R.layout.home_business_gridview124_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessGridview124LayoutBinding bind(@NonNull View rootView) {
    // Tracks the field name of the first view that could not be found.
    String id;
    // The bottom container is looked up before the top one, so when both are missing the message
    // names "bottomMenuContainer".
    missingId: {
      id = "bottomMenuContainer";
      BwtMenuContainer bottomMenuContainer = rootView.findViewById(R.id.bottom_menu_container);
      if (bottomMenuContainer == null) {
        break missingId;
      }

      id = "topMenuContainer";
      BwtMenuContainer topMenuContainer = rootView.findViewById(R.id.top_menu_container);
      if (topMenuContainer == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new HomeBusinessGridview124LayoutBinding((LinearLayout) rootView, bottomMenuContainer,
          topMenuContainer);
    }
    // Only reached through a break, so id holds the field name of the first lookup that returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
