/*
 * Wraps the home_business_gridview124 layout, whose root is a GridView124, and also exposes the
 * GridView124 found by the grid_view_124 id. Inflating routes the new root into bind, which checks
 * that one child and then builds the binding.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.GridView124;

public final class HomeBusinessGridview124Binding implements ViewBinding {
  @NonNull
  private final GridView124 rootView;

  @NonNull
  public final GridView124 gridView124;

  private HomeBusinessGridview124Binding(@NonNull GridView124 rootView,
      @NonNull GridView124 gridView124) {
    this.rootView = rootView;
    this.gridView124 = gridView124;
  }

  @Override
  @NonNull
  public GridView124 getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBusinessGridview124Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessGridview124Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the root itself, which bind needs; a non-null parent is still
    // used for layout params.
    View root = inflater.inflate(R.layout.home_business_gridview124, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessGridview124Binding bind(@NonNull View rootView) {
    // findViewById also matches the view it is called on, so this succeeds when the root itself
    // carries grid_view_124.
    GridView124 gridView124 = rootView.findViewById(R.id.grid_view_124);
    if (gridView124 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("gridView124"));
    }

    // The cast fails with ClassCastException if the root is not a GridView124.
    return new HomeBusinessGridview124Binding((GridView124) rootView, gridView124);
  }
}
