/*
 * Binds a layout rooted at an ExposureLinearLayout and exposes two ImageViews, a TextView and an
 * ExposureLinearLayout found under the rootview id. bind resolves the four children in a fixed
 * order and builds the binding only once all are found. The first missing one aborts it, so a
 * constructed binding never holds a null view.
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
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;

public final class RideItemMrcMenuBinding implements ViewBinding {
  @NonNull
  private final ExposureLinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivRedDot;

  /**
   * This field is separate from the private rootView field: it is looked up by id, while rootView
   * is the view handed to bind.
   */
  @NonNull
  public final ExposureLinearLayout rootview;

  @NonNull
  public final TextView tvName;

  private RideItemMrcMenuBinding(@NonNull ExposureLinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageView ivRedDot,
      @NonNull ExposureLinearLayout rootview, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivRedDot = ivRedDot;
    this.rootview = rootview;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemMrcMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemMrcMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_item_mrc_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemMrcMenuBinding bind(@NonNull View rootView) {
    // The name of the first view that could not be found is reported in the exception.
    String missingId;
    // Each step records the field name before its lookup, so a break carries the right name to the
    // throw below. For example, if iv_icon is found but iv_red_dot is not, the message ends in
    // "ivRedDot" and rootview and tvName are never searched.
    missingId: {
      missingId = "ivIcon";
      ImageView ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        break missingId;
      }

      missingId = "ivRedDot";
      ImageView ivRedDot = (ImageView) rootView.findViewById(R.id.iv_red_dot);
      if (ivRedDot == null) {
        break missingId;
      }

      missingId = "rootview";
      ExposureLinearLayout rootview = (ExposureLinearLayout) rootView.findViewById(R.id.rootview);
      if (rootview == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      return new RideItemMrcMenuBinding((ExposureLinearLayout) rootView, ivIcon, ivRedDot,
          rootview, tvName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
