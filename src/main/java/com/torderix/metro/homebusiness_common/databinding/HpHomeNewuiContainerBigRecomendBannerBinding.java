/*
 * Binds the big recommend banner container: a ConstraintLayout root with an ExposureLinearLayout,
 * a ShapeableImageView, two TextViews and a RecyclerView. Both inflate overloads inflate the
 * layout and pass its root to bind. bind finds the five children by id in a fixed order and throws
 * on the first one missing, naming its field. A returned binding therefore has every field
 * non-null, and none of the fields changes afterwards.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Immutable: the root and five children are set once by the private constructor.
 */
public final class HpHomeNewuiContainerBigRecomendBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExposureLinearLayout exposureEll;

  @NonNull
  public final ShapeableImageView iv;

  @NonNull
  public final TextView more;

  /**
   * The list view only; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind can build an instance, after all five lookups have passed.
   */
  private HpHomeNewuiContainerBigRecomendBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExposureLinearLayout exposureEll, @NonNull ShapeableImageView iv,
      @NonNull TextView more, @NonNull RecyclerView recyclerview, @NonNull TextView title) {
    this.rootView = rootView;
    this.exposureEll = exposureEll;
    this.iv = iv;
    this.more = more;
    this.recyclerview = recyclerview;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeNewuiContainerBigRecomendBannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeNewuiContainerBigRecomendBannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the ConstraintLayout root itself. A non-null parent still supplies
    // layout params for it.
    View root = inflater.inflate(R.layout.hp_home_newui_container_big_recomend_banner, parent, false);
    // With attachToParent true, the parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeNewuiContainerBigRecomendBannerBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // Lookup order decides which name is reported when several views are missing: exposure_ell,
    // then iv, more, recyclerview and title.
    missingId: {
      missingId = "exposureEll";
      ExposureLinearLayout exposureEll = rootView.findViewById(R.id.exposure_ell);
      if (exposureEll == null) {
        break missingId;
      }

      missingId = "iv";
      ShapeableImageView iv = rootView.findViewById(R.id.iv);
      if (iv == null) {
        break missingId;
      }

      missingId = "more";
      TextView more = rootView.findViewById(R.id.more);
      if (more == null) {
        break missingId;
      }

      // Example: if both recyclerview and title are absent, the break happens here and the message
      // names "recyclerview" only.
      missingId = "recyclerview";
      RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // Runs only when all five lookups found a view. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new HpHomeNewuiContainerBigRecomendBannerBinding((ConstraintLayout) rootView,
          exposureEll, iv, more, recyclerview, title);
    }
    // missingId is always assigned before any break, so the message always names a field, such as
    // "Missing required view with ID: more".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
