/*
 * Binds the grid-ads layout, whose root is a GridAdsView, and exposes a GridAdsView found by id
 * grid_ads_view. The inflate overloads inflate the layout and pass its root to bind. bind throws
 * when the id lookup fails and returns the binding otherwise.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.GridAdsView;

/**
 * Root and child share the type GridAdsView. Since findViewById also matches the view it is called
 * on, both fields can refer to one object if the root carries the id.
 */
public final class HpHomeBusinessGridAdsBinding implements ViewBinding {
  @NonNull
  private final GridAdsView rootView;

  @NonNull
  public final GridAdsView gridAdsView;

  private HpHomeBusinessGridAdsBinding(@NonNull GridAdsView rootView,
      @NonNull GridAdsView gridAdsView) {
    this.rootView = rootView;
    this.gridAdsView = gridAdsView;
  }

  @Override
  @NonNull
  public GridAdsView getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeBusinessGridAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeBusinessGridAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the GridAdsView root, which bind casts.
    View root = inflater.inflate(R.layout.hp_home_business_grid_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeBusinessGridAdsBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // Breaks to the throw when grid_ads_view is not found in or at the root.
    missingId: {
      missingId = "gridAdsView";
      GridAdsView gridAdsView = rootView.findViewById(R.id.grid_ads_view);
      if (gridAdsView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a GridAdsView.
      return new HpHomeBusinessGridAdsBinding((GridAdsView) rootView, gridAdsView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
