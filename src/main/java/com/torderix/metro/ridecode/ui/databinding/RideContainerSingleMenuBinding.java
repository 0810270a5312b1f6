/*
 * Wraps the ride_container_single_menu layout, whose root must be a SingleMenuSettingLayout, so
 * callers reach its menu container through a typed field instead of calling findViewById
 * themselves. Both inflate overloads lead into bind, which does the single lookup and builds the
 * holder. The one-argument overload passes a null parent and false.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.widget.SingleMenuSettingLayout;

public final class RideContainerSingleMenuBinding implements ViewBinding {
  @NonNull
  private final SingleMenuSettingLayout rootView;

  @NonNull
  public final SingleMenuSettingLayout menuContainer;

  private RideContainerSingleMenuBinding(@NonNull SingleMenuSettingLayout rootView,
      @NonNull SingleMenuSettingLayout menuContainer) {
    this.rootView = rootView;
    this.menuContainer = menuContainer;
  }

  @Override
  @NonNull
  public SingleMenuSettingLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideContainerSingleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideContainerSingleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards lets a given parent still
    // supply layout params, while the method returns the inflated root rather than the parent.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ride_container_single_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideContainerSingleMenuBinding bind(@NonNull View rootView) {
    SingleMenuSettingLayout menuContainer = rootView.findViewById(R.id.menu_container);
    if (menuContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("menuContainer"));
    }

    return new RideContainerSingleMenuBinding((SingleMenuSettingLayout) rootView, menuContainer);
  }
}
