/*
 * Binds a layout whose MRCTopComponentItemLayout root is the only view exposed. No children are
 * looked up, so bind succeeds for any non-null view of that type.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.MRCTopComponentItemLayout;

public final class RideItemMrcTopComponentBinding implements ViewBinding {
  @NonNull
  private final MRCTopComponentItemLayout rootView;

  private RideItemMrcTopComponentBinding(@NonNull MRCTopComponentItemLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MRCTopComponentItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemMrcTopComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemMrcTopComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_item_mrc_top_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemMrcTopComponentBinding bind(@NonNull View rootView) {
    // The only check is on the argument itself, and it throws with the message "rootView" when
    // that argument is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of another type fails here with ClassCastException rather than with a missing-view
    // error.
    return new RideItemMrcTopComponentBinding((MRCTopComponentItemLayout) rootView);
  }
}
