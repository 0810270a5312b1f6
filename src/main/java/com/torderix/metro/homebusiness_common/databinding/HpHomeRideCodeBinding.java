/*
 * Wraps a layout whose root is an ExposureFrameLayout and also exposes a child ExposureFrameLayout
 * found by the ID root_view. The private field root is what getRoot returns, while the public
 * field rootView is that looked-up view.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout;

public final class HpHomeRideCodeBinding implements ViewBinding {
  @NonNull
  private final ExposureFrameLayout root;

  @NonNull
  public final ExposureFrameLayout rootView;

  private HpHomeRideCodeBinding(@NonNull ExposureFrameLayout root,
      @NonNull ExposureFrameLayout rootView) {
    this.root = root;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ExposureFrameLayout getRoot() {
    // Returns the layout root, not the public rootView field.
    return root;
  }

  @NonNull
  public static HpHomeRideCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeRideCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToParent to true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.hp_home_ride_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeRideCodeBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "rootView";
      // The local is named rootView_1 because rootView is already the parameter; if the root
      // itself carries this ID, findViewById returns the root, and both fields hold the same view.
      ExposureFrameLayout rootView_1 = rootView.findViewById(R.id.root_view);
      if (rootView_1 == null) {
        break missingId;
      }

      // A root that is not an ExposureFrameLayout makes this cast throw ClassCastException.
      return new HpHomeRideCodeBinding((ExposureFrameLayout) rootView, rootView_1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
