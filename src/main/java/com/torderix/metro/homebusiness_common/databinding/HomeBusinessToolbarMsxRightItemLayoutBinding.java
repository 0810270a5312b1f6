/*
 * Binds the toolbar's right-hand item layout: a FrameLayout root holding a FrameLayout and two
 * ImageViews. Either inflate overload inflates the layout and passes its root to bind. bind finds
 * the three children by id in order and throws on the first one missing, so a returned binding
 * always has every field non-null.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

/**
 * Immutable holder: the root and three children are fixed at construction and exposed as final
 * fields.
 */
public final class HomeBusinessToolbarMsxRightItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRightIcon;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final ImageView ivTopReddot;

  private HomeBusinessToolbarMsxRightItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRightIcon, @NonNull ImageView ivRightIcon,
      @NonNull ImageView ivTopReddot) {
    this.rootView = rootView;
    this.flRightIcon = flRightIcon;
    this.ivRightIcon = ivRightIcon;
    this.ivTopReddot = ivTopReddot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBusinessToolbarMsxRightItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessToolbarMsxRightItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the item's root, so bind and
    // the later addView both work on that view.
    View root = inflater.inflate(R.layout.home_business_toolbar_msx_right_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessToolbarMsxRightItemLayoutBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // Any null lookup breaks to the throw below with the field name last stored in missingId.
    missingId: {
      missingId = "flRightIcon";
      FrameLayout flRightIcon = rootView.findViewById(R.id.fl_right_icon);
      if (flRightIcon == null) {
        break missingId;
      }

      missingId = "ivRightIcon";
      ImageView ivRightIcon = rootView.findViewById(R.id.iv_right_icon);
      if (ivRightIcon == null) {
        break missingId;
      }

      missingId = "ivTopReddot";
      ImageView ivTopReddot = rootView.findViewById(R.id.iv_top_reddot);
      if (ivTopReddot == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a FrameLayout.
      return new HomeBusinessToolbarMsxRightItemLayoutBinding((FrameLayout) rootView, flRightIcon,
          ivRightIcon, ivTopReddot);
    }
    // Example: a layout without iv_top_reddot gives "Missing required view with ID: ivTopReddot".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
