/*
 * Binds the grid-info layout, whose root is a GridInfoView, and exposes a GridInfoView found by id
 * grid_info_view. The inflate overloads inflate the layout and hand the root to bind. bind fails
 * with NullPointerException naming gridInfoView when the lookup returns null.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.GridInfoView;

/**
 * getRoot and gridInfoView may be the same object, since findViewById also checks the root itself
 * for the id.
 */
public final class HpHomeBusinessGridInfoBinding implements ViewBinding {
  @NonNull
  private final GridInfoView rootView;

  @NonNull
  public final GridInfoView gridInfoView;

  private HpHomeBusinessGridInfoBinding(@NonNull GridInfoView rootView,
      @NonNull GridInfoView gridInfoView) {
    this.rootView = rootView;
    this.gridInfoView = gridInfoView;
  }

  @Override
  @NonNull
  public GridInfoView getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeBusinessGridInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeBusinessGridInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below; inflating with false keeps the root as the returned view.
    View root = inflater.inflate(R.layout.hp_home_business_grid_info, parent, false);
    // The parent must be non-null when attaching, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeBusinessGridInfoBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // The single lookup stores its name first, so the throw below can report it.
    missingId: {
      missingId = "gridInfoView";
      GridInfoView gridInfoView = rootView.findViewById(R.id.grid_info_view);
      if (gridInfoView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a GridInfoView.
      return new HpHomeBusinessGridInfoBinding((GridInfoView) rootView, gridInfoView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
