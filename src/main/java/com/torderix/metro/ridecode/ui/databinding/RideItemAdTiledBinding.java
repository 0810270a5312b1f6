/*
 * Wraps a layout whose root is an AdTiledLayout and which contains a view of the same type with
 * the ad_tiled_layout id. bind looks up that view and returns a binding holding both it and the
 * root. If the view is absent, bind throws NullPointerException naming adTiledLayout.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.AdTiledLayout;

public final class RideItemAdTiledBinding implements ViewBinding {
  @NonNull
  private final AdTiledLayout rootView;

  /**
   * findViewById also matches the view it is called on, so this is the root itself when the root
   * carries ad_tiled_layout, and a nested AdTiledLayout otherwise.
   */
  @NonNull
  public final AdTiledLayout adTiledLayout;

  private RideItemAdTiledBinding(@NonNull AdTiledLayout rootView,
      @NonNull AdTiledLayout adTiledLayout) {
    this.rootView = rootView;
    this.adTiledLayout = adTiledLayout;
  }

  @Override
  @NonNull
  public AdTiledLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemAdTiledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemAdTiledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, so bind always receives
    // the inflated root.
    View root = inflater.inflate(R.layout.ride_item_ad_tiled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemAdTiledBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; missingId then holds its field name.
    String missingId;
    missingId: {
      missingId = "adTiledLayout";
      AdTiledLayout adTiledLayout = rootView.findViewById(R.id.ad_tiled_layout);
      if (adTiledLayout == null) {
        break missingId;
      }

      return new RideItemAdTiledBinding((AdTiledLayout) rootView, adTiledLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
