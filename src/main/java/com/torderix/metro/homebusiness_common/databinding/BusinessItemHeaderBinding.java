/*
 * Binds business_item_header: a LinearLayout root with three required children, a
 * ShapeableImageView icon and two TextViews, moreTv and titleTv. inflate creates the tree
 * detached, optionally attaches it, then calls bind. bind looks the children up in order and
 * stores them with the root in final fields.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class BusinessItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final TextView titleTv;

  private BusinessItemHeaderBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView icon,
      @NonNull TextView moreTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.icon = icon;
    this.moreTv = moreTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params; because of the
    // later addView, attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.business_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessItemHeaderBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      // Lookups run icon, moreTv, titleTv, so if moreTv and titleTv are both absent, the exception
      // names only moreTv.
      id = R.id.icon;
      missingId = "icon";
      ShapeableImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.more_tv;
      missingId = "moreTv";
      TextView moreTv = rootView.findViewById(id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Casting throws ClassCastException when the root is not a LinearLayout.
      return new BusinessItemHeaderBinding((LinearLayout) rootView, icon, moreTv, titleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
