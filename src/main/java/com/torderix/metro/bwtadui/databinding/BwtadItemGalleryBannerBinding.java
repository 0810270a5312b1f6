/*
 * Wraps the bwtad_item_gallery_banner layout and exposes its root ConstraintLayout plus the cl and
 * ivAdv views as final fields. Either inflate builds the view tree and hands it to bind, or a
 * caller passes an existing tree to bind. bind throws before any binding is built if a required
 * view is absent, so every field of a returned instance is non-null.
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

public final class BwtadItemGalleryBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final AppCompatImageView ivAdv;

  private BwtadItemGalleryBannerBinding(@NonNull ConstraintLayout rootView,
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
  public static BwtadItemGalleryBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BwtadItemGalleryBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the new root layout params suited to parent but does not
    // attach it. Attaching happens just below, and only on request, so attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.bwtad_item_gallery_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BwtadItemGalleryBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "cl";
      ConstraintLayout cl = rootView.findViewById(R.id.cl);
      if (cl == null) {
        break missingId;
      }

      missingId = "ivAdv";
      AppCompatImageView ivAdv = rootView.findViewById(R.id.iv_adv);
      if (ivAdv == null) {
        break missingId;
      }

      return new BwtadItemGalleryBannerBinding((ConstraintLayout) rootView, cl, ivAdv);
    }
    // The message uses the field name, not the resource name, so a missing R.id.iv_adv is reported
    // as ivAdv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
