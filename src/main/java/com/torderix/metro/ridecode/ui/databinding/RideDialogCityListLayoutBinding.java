/*
 * Gives typed access to a close icon, a RecyclerView and a title text inside the
 * ride_dialog_city_list_layout layout, whose root must be a LinearLayout. Callers either inflate a
 * new tree or pass an existing one to bind. Both paths end in bind, which checks all three IDs
 * before the private constructor runs.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideDialogCityListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvCityList;

  @NonNull
  public final TextView tvDialogTitle;

  private RideDialogCityListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull RecyclerView rvCityList,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvCityList = rvCityList;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideDialogCityListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideDialogCityListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while declining to attach keeps the parent's layout params on the root
    // and lets the method return the root itself. addView then attaches it only on request.
    View root = inflater.inflate(R.layout.ride_dialog_city_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideDialogCityListLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in the order ivClose, rvCityList, tvDialogTitle. The first one that returns null
    // stops the search and puts its own name in the exception. For example, if both iv_close and
    // tv_dialog_title are absent, only ivClose is reported.
    missingId: {
      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "rvCityList";
      RecyclerView rvCityList = rootView.findViewById(R.id.rv_city_list);
      if (rvCityList == null) {
        break missingId;
      }

      missingId = "tvDialogTitle";
      TextView tvDialogTitle = rootView.findViewById(R.id.tv_dialog_title);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new RideDialogCityListLayoutBinding((LinearLayout) rootView, ivClose, rvCityList,
          tvDialogTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
