/*
 * Wraps a FrameLayout-rooted layout and gives typed access to its LocationHintView child.
 * Inflating always goes through bind, which finds the child by ID and either returns the holder or
 * throws a NullPointerException naming the field.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness.components.locationHint.LocationHintView;
import com.torderix.metro.homebusiness_common.R;

public final class HpHomeNewuiContainerLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LocationHintView locationHint;

  private HpHomeNewuiContainerLocationBinding(@NonNull FrameLayout rootView,
      @NonNull LocationHintView locationHint) {
    this.rootView = rootView;
    this.locationHint = locationHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeNewuiContainerLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeNewuiContainerLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterward, so parent still supplies layout params;
    // attachToParent true needs a non-null parent since addView is called on it.
    View root = inflater.inflate(R.layout.hp_home_newui_container_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeNewuiContainerLocationBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "locationHint";
      LocationHintView locationHint = rootView.findViewById(R.id.locationHint);
      if (locationHint == null) {
        // When the lookup fails, control jumps past the return to the throw, which reports
        // "locationHint".
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a FrameLayout.
      return new HpHomeNewuiContainerLocationBinding((FrameLayout) rootView, locationHint);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
