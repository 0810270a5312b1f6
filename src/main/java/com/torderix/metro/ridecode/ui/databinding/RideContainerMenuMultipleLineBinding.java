/*
 * Wraps the multiple-line menu container layout, whose root is an MRCMenuMultipleLineLayout, and
 * exposes one view of that type found by the mRCMenuMultipleLineLayout id. inflate builds the tree
 * and passes it to bind. bind throws NullPointerException naming "mRCMenuMultipleLineLayout" when
 * the id is absent, so a returned binding always has its field set.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.widget.MRCMenuMultipleLineLayout;

public final class RideContainerMenuMultipleLineBinding implements ViewBinding {
  @NonNull
  private final MRCMenuMultipleLineLayout rootView;

  /**
   * findViewById matches the view it is called on as well as its descendants. So this field is the
   * root object itself when the root carries the mRCMenuMultipleLineLayout id.
   */
  @NonNull
  public final MRCMenuMultipleLineLayout mRCMenuMultipleLineLayout;

  private RideContainerMenuMultipleLineBinding(@NonNull MRCMenuMultipleLineLayout rootView,
      @NonNull MRCMenuMultipleLineLayout mRCMenuMultipleLineLayout) {
    this.rootView = rootView;
    this.mRCMenuMultipleLineLayout = mRCMenuMultipleLineLayout;
  }

  @Override
  @NonNull
  public MRCMenuMultipleLineLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideContainerMenuMultipleLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideContainerMenuMultipleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root and the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.ride_container_menu_multiple_line, parent, false);
    // attachToParent true with a null parent reaches addView on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return RideContainerMenuMultipleLineBinding.bind(root);
  }

  @NonNull
  public static RideContainerMenuMultipleLineBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingId;
    missingId: {
      id = R.id.mRCMenuMultipleLineLayout;
      MRCMenuMultipleLineLayout mRCMenuMultipleLineLayout = rootView.findViewById(id);
      if (mRCMenuMultipleLineLayout == null) {
        missingId = "mRCMenuMultipleLineLayout";
        break missingId;
      }

      // The cast needs an MRCMenuMultipleLineLayout at the top of the tree; another root type
      // throws ClassCastException even after the lookup succeeds.
      return new RideContainerMenuMultipleLineBinding((MRCMenuMultipleLineLayout) rootView,
          mRCMenuMultipleLineLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
