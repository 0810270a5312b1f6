/*
 * Binds a SuzhouT3Layout root that must contain, or itself be, a SuzhouT3Layout under the rootView
 * id. bind resolves that view and throws a NullPointerException naming it when it is absent.
 * Otherwise it stores the root privately for getRoot and the found view publicly.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.SuzhouT3Layout;

public final class RideItemTaxiBinding implements ViewBinding {
  @NonNull
  private final SuzhouT3Layout rootView_;

  @NonNull
  public final SuzhouT3Layout rootView;

  private RideItemTaxiBinding(@NonNull SuzhouT3Layout rootView_,
      @NonNull SuzhouT3Layout rootView) {
    // rootView_ holds the view passed to bind and rootView holds the one found by id. Both refer
    // to the same object when the root carries the rootView id.
    this.rootView_ = rootView_;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SuzhouT3Layout getRoot() {
    return rootView_;
  }

  @NonNull
  public static RideItemTaxiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemTaxiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_item_taxi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemTaxiBinding bind(@NonNull View rootView) {
    SuzhouT3Layout rootViewLayout = (SuzhouT3Layout) rootView.findViewById(R.id.rootView);
    if (rootViewLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("rootView"));
    }

    return new RideItemTaxiBinding((SuzhouT3Layout) rootView, rootViewLayout);
  }
}
