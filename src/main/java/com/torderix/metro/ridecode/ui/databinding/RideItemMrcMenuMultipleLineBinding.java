/*
 * Binds a LinearLayout root that holds an AppCompatImageView and an AppCompatTextView. Both
 * inflate methods end in bind, which resolves the two children in order and returns a binding only
 * when both exist. Otherwise it throws a NullPointerException naming the first child it could not
 * find.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideItemMrcMenuMultipleLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivFunctionIcon;

  @NonNull
  public final AppCompatTextView tvFunctionName;

  private RideItemMrcMenuMultipleLineBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivFunctionIcon, @NonNull AppCompatTextView tvFunctionName) {
    this.rootView = rootView;
    this.ivFunctionIcon = ivFunctionIcon;
    this.tvFunctionName = tvFunctionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemMrcMenuMultipleLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemMrcMenuMultipleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when a parent is given, so the method returns the inflated root
    // itself. The addView call below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ride_item_mrc_menu_multiple_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemMrcMenuMultipleLineBinding bind(@NonNull View rootView) {
    // The name of the first view that could not be found is reported in the exception.
    String missingId;
    // Example: a layout with iv_function_icon but no tv_function_name reaches the second break
    // with missingId set to "tvFunctionName".
    missingId: {
      missingId = "ivFunctionIcon";
      AppCompatImageView ivFunctionIcon =
          (AppCompatImageView) rootView.findViewById(R.id.iv_function_icon);
      if (ivFunctionIcon == null) {
        break missingId;
      }

      missingId = "tvFunctionName";
      AppCompatTextView tvFunctionName =
          (AppCompatTextView) rootView.findViewById(R.id.tv_function_name);
      if (tvFunctionName == null) {
        break missingId;
      }

      // The root cast requires the bound view to be a LinearLayout or a subclass, or it throws
      // ClassCastException.
      return new RideItemMrcMenuMultipleLineBinding((LinearLayout) rootView, ivFunctionIcon,
          tvFunctionName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
