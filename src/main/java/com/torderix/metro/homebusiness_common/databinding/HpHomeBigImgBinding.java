/*
 * Binds the big-image layout, whose top element is an ExposureLinearLayout that holds a
 * ShapeableImageView. Inflation goes through bind, which finds iv and a second
 * ExposureLinearLayout with id root_view. The field named rootView is this looked-up view, while
 * the private field root holds the view passed to bind and is what getRoot returns.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class HpHomeBigImgBinding implements ViewBinding {
  /**
   * The view bind was called with, cast to ExposureLinearLayout.
   */
  @NonNull
  private final ExposureLinearLayout root;

  @NonNull
  public final ShapeableImageView iv;

  /**
   * Found by id root_view. findViewById also checks the view it is called on, so this can be the
   * same object as root if the top element carries that id.
   */
  @NonNull
  public final ExposureLinearLayout rootView;

  private HpHomeBigImgBinding(@NonNull ExposureLinearLayout root, @NonNull ShapeableImageView iv,
      @NonNull ExposureLinearLayout rootView) {
    this.root = root;
    this.iv = iv;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HpHomeBigImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeBigImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root, not the parent, because attach is false here.
    View root = inflater.inflate(R.layout.hp_home_big_img, parent, false);
    // With attachToParent true the parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeBigImgBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    missingId: {
      missingId = "iv";
      ShapeableImageView iv = rootView.findViewById(R.id.iv);
      if (iv == null) {
        break missingId;
      }

      missingId = "rootView";
      // The local is named differently from the method parameter rootView, which it would
      // otherwise clash with.
      ExposureLinearLayout rootViewLayout = rootView.findViewById(R.id.root_view);
      if (rootViewLayout == null) {
        break missingId;
      }

      // Passes the cast root first and the looked-up view last, matching the constructor's order.
      return new HpHomeBigImgBinding((ExposureLinearLayout) rootView, iv, rootViewLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
