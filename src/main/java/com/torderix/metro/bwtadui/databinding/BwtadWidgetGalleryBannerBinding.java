/*
 * Wraps the bwtad_widget_gallery_banner layout, exposing its ConstraintLayout root, the
 * ivSinglePic image view and the rvBanner AutoPlayRecyclerView. inflate creates the tree, attaches
 * it only if asked, and then delegates to bind. bind fills both fields or throws a
 * NullPointerException naming the first view not found, so no binding exists with a null field.
 */
package com.torderix.metro.bwtadui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.R;
import com.leochuan.AutoPlayRecyclerView;

public final class BwtadWidgetGalleryBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSinglePic;

  @NonNull
  public final AutoPlayRecyclerView rvBanner;

  private BwtadWidgetGalleryBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSinglePic, @NonNull AutoPlayRecyclerView rvBanner) {
    this.rootView = rootView;
    this.ivSinglePic = ivSinglePic;
    this.rvBanner = rvBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BwtadWidgetGalleryBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BwtadWidgetGalleryBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent here only shapes the layout params. Attachment is left to the addView
    // below, which runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.bwtad_widget_gallery_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BwtadWidgetGalleryBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "ivSinglePic";
      // ivSinglePic is searched first. If it is missing, the error names ivSinglePic and rvBanner
      // is never looked up, even when it is also absent.
      AppCompatImageView ivSinglePic = rootView.findViewById(R.id.ivSinglePic);
      if (ivSinglePic == null) {
        break missingId;
      }

      missingId = "rvBanner";
      AutoPlayRecyclerView rvBanner = rootView.findViewById(R.id.rvBanner);
      if (rvBanner == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. Another type throws ClassCastException here
      // after both lookups have succeeded.
      return new BwtadWidgetGalleryBannerBinding((ConstraintLayout) rootView, ivSinglePic, rvBanner);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
