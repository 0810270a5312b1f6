/*
 * Wraps a layout whose root is a FrameLayout holding one BusinessItemView, so callers get that
 * child as a typed field. Both inflate overloads end in bind, which finds the child by ID and
 * builds the holder.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.BusinessItemView;

public final class HpHomeNewuiContainerBusinessItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BusinessItemView businessItem;

  private HpHomeNewuiContainerBusinessItemBinding(@NonNull FrameLayout rootView,
      @NonNull BusinessItemView businessItem) {
    this.rootView = rootView;
    this.businessItem = businessItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeNewuiContainerBusinessItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is inflated without layout params from any parent and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeNewuiContainerBusinessItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterward, so parent still supplies layout params;
    // when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.hp_home_newui_container_business_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeNewuiContainerBusinessItemBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "businessItem";
      BusinessItemView businessItem = rootView.findViewById(R.id.business_item);
      if (businessItem == null) {
        // Breaking out skips the return and reaches the throw, whose message names the missing
        // field, here "businessItem".
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new HpHomeNewuiContainerBusinessItemBinding((FrameLayout) rootView, businessItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
