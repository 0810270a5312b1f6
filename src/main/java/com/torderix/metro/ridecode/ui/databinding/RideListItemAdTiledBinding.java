/*
 * Wraps the ride_list_item_ad_tiled layout, whose root is an ExposureFrameLayout, and exposes an
 * image view and a second ExposureFrameLayout found under the root_view id. The inflate overloads
 * inflate the layout and defer to bind. bind looks up the children in order and throws on the
 * first one it cannot find.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout;

public final class RideListItemAdTiledBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, kept apart from the public rootView field, which is whatever
   * the root_view lookup returns; getRoot reports this one.
   */
  @NonNull
  private final ExposureFrameLayout rootLayout;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ExposureFrameLayout rootView;

  private RideListItemAdTiledBinding(@NonNull ExposureFrameLayout rootLayout,
      @NonNull ImageView iv, @NonNull ExposureFrameLayout rootView) {
    this.rootLayout = rootLayout;
    this.iv = iv;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ExposureFrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RideListItemAdTiledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideListItemAdTiledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.ride_list_item_ad_tiled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideListItemAdTiledBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "iv";
      ImageView iv = rootView.findViewById(R.id.iv);
      if (iv == null) {
        break missingId;
      }

      missingId = "rootView";
      // findViewById checks the view it is called on before its children, so if the root itself
      // carries the root_view id, this returns the root and both fields refer to the same object.
      ExposureFrameLayout rootViewLayout = rootView.findViewById(R.id.root_view);
      if (rootViewLayout == null) {
        break missingId;
      }

      // The root must be an ExposureFrameLayout; a layout with another root type throws
      // ClassCastException at this cast.
      return new RideListItemAdTiledBinding((ExposureFrameLayout) rootView, iv, rootViewLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
