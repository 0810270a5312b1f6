/*
 * Binds the module-text layout, a TextView root that exposes a TextView found by id title_tv.
 * Inflation goes through bind, which throws if title_tv is not found and otherwise returns the
 * binding.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

/**
 * A lone TextView can hold no children, so titleTv can only be found as the root itself, via
 * findViewById checking the view it is called on.
 */
public final class HpHomeBusinessModuleTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleTv;

  private HpHomeBusinessModuleTextBinding(@NonNull TextView rootView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeBusinessModuleTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeBusinessModuleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated TextView is returned detached and attached below only when asked.
    View root = inflater.inflate(R.layout.hp_home_business_module_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeBusinessModuleTextBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // A null lookup breaks to the throw, reporting "titleTv".
    missingId: {
      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a TextView.
      return new HpHomeBusinessModuleTextBinding((TextView) rootView, titleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
