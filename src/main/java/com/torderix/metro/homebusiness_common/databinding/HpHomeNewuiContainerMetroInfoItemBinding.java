/*
 * Wraps a layout whose root is a ConstraintLayout and exposes no child views, only the root. The
 * inflate overloads pass the inflated root to bind, which checks it for null and casts it.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class HpHomeNewuiContainerMetroInfoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HpHomeNewuiContainerMetroInfoItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeNewuiContainerMetroInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeNewuiContainerMetroInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because the view is added to it here.
    View root = inflater.inflate(R.layout.hp_home_newui_container_metro_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeNewuiContainerMetroInfoItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Casting null would succeed silently and leave getRoot returning null, so the explicit
      // check fails early with the message "rootView".
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    return new HpHomeNewuiContainerMetroInfoItemBinding((ConstraintLayout) rootView);
  }
}
