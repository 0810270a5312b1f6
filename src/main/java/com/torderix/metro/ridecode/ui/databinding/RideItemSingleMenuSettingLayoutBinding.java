/*
 * Binds a LinearLayout root with one ImageView and two TextViews. bind resolves the children in
 * the order image, description, title. It returns a binding only when all three exist and
 * otherwise throws a NullPointerException with the name of the first missing field.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideItemSingleMenuSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPayment;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private RideItemSingleMenuSettingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPayment, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPayment = ivPayment;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemSingleMenuSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemSingleMenuSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_item_single_menu_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemSingleMenuSettingLayoutBinding bind(@NonNull View rootView) {
    // The name of the first view that could not be found is reported in the exception.
    String missingId;
    // Because the description is looked up before the title, a layout lacking both reports
    // "tvDesc". A layout lacking only iv_payment reports "ivPayment" without searching for the
    // other two.
    missingId: {
      missingId = "ivPayment";
      ImageView ivPayment = (ImageView) rootView.findViewById(R.id.iv_payment);
      if (ivPayment == null) {
        break missingId;
      }

      missingId = "tvDesc";
      TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException after the three lookups succeed.
      return new RideItemSingleMenuSettingLayoutBinding((LinearLayout) rootView, ivPayment, tvDesc,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
