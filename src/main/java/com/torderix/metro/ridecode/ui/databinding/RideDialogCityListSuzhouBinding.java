/*
 * Binds the ride_dialog_city_list_suzhou layout, a LinearLayout root with only a close button and
 * a RecyclerView and no title view. It uses the same iv_close and rv_city_list IDs as the other
 * city list binding. Here, however, the close view is declared with the narrower type
 * AppCompatImageButton. inflate feeds bind, and bind checks both IDs before building the holder.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideDialogCityListSuzhouBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ivClose;

  @NonNull
  public final RecyclerView rvCityList;

  private RideDialogCityListSuzhouBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ivClose, @NonNull RecyclerView rvCityList) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvCityList = rvCityList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideDialogCityListSuzhouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideDialogCityListSuzhouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_dialog_city_list_suzhou, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideDialogCityListSuzhouBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "ivClose";
      // The found view is cast to AppCompatImageButton at this assignment. A layout that puts a
      // plain ImageView under iv_close therefore throws ClassCastException here instead of
      // reporting a missing view.
      AppCompatImageButton ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "rvCityList";
      RecyclerView rvCityList = rootView.findViewById(R.id.rv_city_list);
      if (rvCityList == null) {
        break missingId;
      }

      // This point is reached only when both lookups returned non-null. It also needs the root to
      // be a LinearLayout, or the cast fails.
      return new RideDialogCityListSuzhouBinding((LinearLayout) rootView, ivClose, rvCityList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
