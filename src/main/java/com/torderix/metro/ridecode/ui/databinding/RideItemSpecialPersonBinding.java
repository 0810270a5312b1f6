/*
 * Binds a SpecialPersonLayout root and a SpecialPersonLayout found under the rootView id. bind
 * looks that view up and throws a NullPointerException naming it when it is absent. Otherwise it
 * keeps the root in the private field returned by getRoot and the found view in the public one.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.SpecialPersonLayout;

public final class RideItemSpecialPersonBinding implements ViewBinding {
  @NonNull
  private final SpecialPersonLayout rootView_;

  /**
   * This public field is the view found by id. findViewById also tests the view it is called on,
   * so this is the root itself when the root carries that id.
   */
  @NonNull
  public final SpecialPersonLayout rootView;

  private RideItemSpecialPersonBinding(@NonNull SpecialPersonLayout rootView_,
      @NonNull SpecialPersonLayout rootView) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SpecialPersonLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static RideItemSpecialPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemSpecialPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_item_special_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemSpecialPersonBinding bind(@NonNull View rootView) {
    SpecialPersonLayout rootViewLayout = (SpecialPersonLayout) rootView.findViewById(R.id.rootView);
    if (rootViewLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("rootView"));
    }

    return new RideItemSpecialPersonBinding((SpecialPersonLayout) rootView, rootViewLayout);
  }
}
