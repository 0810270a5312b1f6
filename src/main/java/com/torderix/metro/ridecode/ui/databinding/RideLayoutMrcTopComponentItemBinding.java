/*
 * Binds the ride_layout_mrc_top_component_item layout, rooted at an ExposureConstraintLayout, to
 * that root plus a layout, an icon and a title found by ID. inflate builds the tree and delegates
 * to bind, which throws if any view is missing, so instances always hold all four references.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;

public final class RideLayoutMrcTopComponentItemBinding implements ViewBinding {
  @NonNull
  private final ExposureConstraintLayout rootView;

  @NonNull
  public final ExposureConstraintLayout clReduceCarbon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private RideLayoutMrcTopComponentItemBinding(@NonNull ExposureConstraintLayout rootView,
      @NonNull ExposureConstraintLayout clReduceCarbon, @NonNull ImageView ivIcon,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clReduceCarbon = clReduceCarbon;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ExposureConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutMrcTopComponentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutMrcTopComponentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the item root; parent only supplies
    // LayoutParams, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ride_layout_mrc_top_component_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run clReduceCarbon, ivIcon, tvTitle in that order; a tree missing both iv_icon and
   * tv_title reports only ivIcon, because the first null breaks out.
   */
  @NonNull
  public static RideLayoutMrcTopComponentItemBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    missingId: {
      missingId = "clReduceCarbon";
      // findViewById includes the view it is called on, so if the root carries the
      // cl_reduce_carbon ID, clReduceCarbon and rootView are the same object.
      ExposureConstraintLayout clReduceCarbon = rootView.findViewById(R.id.cl_reduce_carbon);
      if (clReduceCarbon == null) {
        break missingId;
      }

      missingId = "ivIcon";
      ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be an ExposureConstraintLayout for this cast to succeed.
      return new RideLayoutMrcTopComponentItemBinding((ExposureConstraintLayout) rootView,
          clReduceCarbon, ivIcon, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
