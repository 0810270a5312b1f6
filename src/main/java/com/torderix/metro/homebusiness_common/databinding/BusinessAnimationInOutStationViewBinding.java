/*
 * Binds business_animation_in_out_station_view, whose root is an ImageView with one required
 * lookup, animationImageView. inflate creates the tree detached, optionally attaches it to parent,
 * then calls bind.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class BusinessAnimationInOutStationViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView animationImageView;

  private BusinessAnimationInOutStationViewBinding(@NonNull ImageView rootView,
      @NonNull ImageView animationImageView) {
    this.rootView = rootView;
    this.animationImageView = animationImageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessAnimationInOutStationViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessAnimationInOutStationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.business_animation_in_out_station_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessAnimationInOutStationViewBinding bind(@NonNull View rootView) {
    // The root is cast to ImageView, which holds no children, so this lookup can only succeed by
    // matching the root's own id; animationImageView and getRoot() therefore return the same view.
    ImageView animationImageView = rootView.findViewById(R.id.animationImageView);
    if (animationImageView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("animationImageView"));
    }

    // Throws ClassCastException if the root is not an ImageView.
    return new BusinessAnimationInOutStationViewBinding((ImageView) rootView, animationImageView);
  }
}
