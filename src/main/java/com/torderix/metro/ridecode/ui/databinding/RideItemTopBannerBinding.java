/*
 * Binds a ConstraintLayout root that holds an inner ConstraintLayout named cl and an
 * AppCompatImageView named ivAdv. Both inflate methods finish in bind, which looks up cl and then
 * ivAdv and builds the binding only when both are present.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideItemTopBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final AppCompatImageView ivAdv;

  private RideItemTopBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl, @NonNull AppCompatImageView ivAdv) {
    this.rootView = rootView;
    this.cl = cl;
    this.ivAdv = ivAdv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemTopBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemTopBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the new root, and a supplied parent still provides layout
    // parameters. The check below attaches the root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ride_item_top_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemTopBannerBinding bind(@NonNull View rootView) {
    // The name of the first view that could not be found is reported in the exception.
    String missingId;
    // Lookup order decides the message. With both ids absent the exception names "cl" and iv_adv
    // is never searched; with only iv_adv absent it names "ivAdv".
    missingId: {
      missingId = "cl";
      ConstraintLayout cl = (ConstraintLayout) rootView.findViewById(R.id.cl);
      if (cl == null) {
        break missingId;
      }

      missingId = "ivAdv";
      AppCompatImageView ivAdv = (AppCompatImageView) rootView.findViewById(R.id.iv_adv);
      if (ivAdv == null) {
        break missingId;
      }

      return new RideItemTopBannerBinding((ConstraintLayout) rootView, cl, ivAdv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
