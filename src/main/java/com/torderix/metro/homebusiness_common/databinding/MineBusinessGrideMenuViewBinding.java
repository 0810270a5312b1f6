/*
 * Inflates the mine_business_gride_menu_view layout, or wraps an inflated view, and exposes its
 * root and the GridMenuView found by ID mine_grid_view. Both inflate overloads end in bind, the
 * one place where the lookup and its null check happen.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.mine.suzhou.component.GridMenuView;

public final class MineBusinessGrideMenuViewBinding implements ViewBinding {
  @NonNull
  private final GridMenuView rootView;

  @NonNull
  public final GridMenuView mineGridView;

  private MineBusinessGrideMenuViewBinding(@NonNull GridMenuView rootView,
      @NonNull GridMenuView mineGridView) {
    this.rootView = rootView;
    this.mineGridView = mineGridView;
  }

  @Override
  @NonNull
  public GridMenuView getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessGrideMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessGrideMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_business_gride_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessGrideMenuViewBinding bind(@NonNull View rootView) {
    // findViewById also matches the view it is called on, so mineGridView is the same object as
    // the root when the root itself carries that ID.
    GridMenuView mineGridView = rootView.findViewById(R.id.mine_grid_view);
    if (mineGridView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("mineGridView"));
    }
    return new MineBusinessGrideMenuViewBinding((GridMenuView) rootView, mineGridView);
  }
}
