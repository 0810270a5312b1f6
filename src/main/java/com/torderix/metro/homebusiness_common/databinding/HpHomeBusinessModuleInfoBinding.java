/*
 * Binds the module-info layout, whose root is a BusinessModuleItem, and exposes a
 * BusinessModuleItem found by id business_module_item. The inflate overloads inflate the layout
 * and delegate to bind. bind throws with the field name when the lookup fails and otherwise
 * returns a binding holding both references.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_v3.component.BusinessModuleItem;

/**
 * Root and child are both BusinessModuleItem. findViewById also matches the root itself, so they
 * can be one object.
 */
public final class HpHomeBusinessModuleInfoBinding implements ViewBinding {
  @NonNull
  private final BusinessModuleItem rootView;

  @NonNull
  public final BusinessModuleItem businessModuleItem;

  private HpHomeBusinessModuleInfoBinding(@NonNull BusinessModuleItem rootView,
      @NonNull BusinessModuleItem businessModuleItem) {
    this.rootView = rootView;
    this.businessModuleItem = businessModuleItem;
  }

  @Override
  @NonNull
  public BusinessModuleItem getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeBusinessModuleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeBusinessModuleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root is returned, not the parent, and bind receives the
    // layout's top view.
    View root = inflater.inflate(R.layout.hp_home_business_module_info, parent, false);
    // Attaching needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeBusinessModuleInfoBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // If business_module_item is absent, control breaks to the throw with that field name.
    missingId: {
      missingId = "businessModuleItem";
      BusinessModuleItem businessModuleItem = rootView.findViewById(R.id.business_module_item);
      if (businessModuleItem == null) {
        break missingId;
      }

      // Casts the root to BusinessModuleItem, which the layout's top element must be.
      return new HpHomeBusinessModuleInfoBinding((BusinessModuleItem) rootView, businessModuleItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
