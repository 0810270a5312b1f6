/*
 * Binds the in/out station layout, whose root is a HomeInOutStationView with no child views bound.
 * Both inflate overloads end in bind, which only null-checks and casts the view it is given. No id
 * lookup happens, so no "Missing required view" error can occur here.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_v3.component.HomeInOutStationView;

/**
 * Holds only the root, returned by getRoot.
 */
public final class HpHomeBusinessInOutStationBinding implements ViewBinding {
  @NonNull
  private final HomeInOutStationView rootView;

  private HpHomeBusinessInOutStationBinding(@NonNull HomeInOutStationView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HomeInOutStationView getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeBusinessInOutStationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeBusinessInOutStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the HomeInOutStationView root itself.
    View root = inflater.inflate(R.layout.hp_home_business_in_out_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeBusinessInOutStationBinding bind(@NonNull View rootView) {
    // Null input is rejected with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails with ClassCastException.
    return new HpHomeBusinessInOutStationBinding((HomeInOutStationView) rootView);
  }
}
