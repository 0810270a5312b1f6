/*
 * Wraps the default container layout, whose root is an MRCMenuLayout, and exposes one
 * MRCMenuLayout found by the rideCodeMenuLayout id. inflate builds the tree and passes it to bind.
 * bind throws NullPointerException naming "rideCodeMenuLayout" when no view with that id exists in
 * the tree.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.widget.MRCMenuLayout;

public final class RideContainerDefaultBinding implements ViewBinding {
  @NonNull
  private final MRCMenuLayout rootView;

  /**
   * findViewById also matches the view it is called on. So this field is the root object itself
   * whenever the root carries the rideCodeMenuLayout id.
   */
  @NonNull
  public final MRCMenuLayout rideCodeMenuLayout;

  private RideContainerDefaultBinding(@NonNull MRCMenuLayout rootView,
      @NonNull MRCMenuLayout rideCodeMenuLayout) {
    this.rootView = rootView;
    this.rideCodeMenuLayout = rideCodeMenuLayout;
  }

  @Override
  @NonNull
  public MRCMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideContainerDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideContainerDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the layout root comes back. The parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.ride_container_default, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return RideContainerDefaultBinding.bind(root);
  }

  @NonNull
  public static RideContainerDefaultBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingId;
    missingId: {
      id = R.id.rideCodeMenuLayout;
      MRCMenuLayout rideCodeMenuLayout = rootView.findViewById(id);
      if (rideCodeMenuLayout == null) {
        missingId = "rideCodeMenuLayout";
        break missingId;
      }

      // The cast needs an MRCMenuLayout as the passed view; any other type throws
      // ClassCastException even when the child was found.
      return new RideContainerDefaultBinding((MRCMenuLayout) rootView,
          rideCodeMenuLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
