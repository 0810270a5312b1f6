/*
 * Holds typed references to the views of ride_layout_carbon_reduction. Its root is an
 * ExposureLinearLayout, and the tree contains a leaf image, an inner ExposureLinearLayout and a
 * text view. inflate creates the tree and hands its root to bind. bind resolves the three children
 * in a fixed order and either builds the binding or throws, naming the first child that is
 * missing.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;

public final class RideLayoutCarbonReductionBinding implements ViewBinding {
  @NonNull
  private final ExposureLinearLayout rootView;

  @NonNull
  public final ImageView ivLeaf;

  @NonNull
  public final ExposureLinearLayout llReduceCarbon;

  @NonNull
  public final TextView tvReduceCarbon;

  private RideLayoutCarbonReductionBinding(@NonNull ExposureLinearLayout rootView,
      @NonNull ImageView ivLeaf, @NonNull ExposureLinearLayout llReduceCarbon,
      @NonNull TextView tvReduceCarbon) {
    this.rootView = rootView;
    this.ivLeaf = ivLeaf;
    this.llReduceCarbon = llReduceCarbon;
    this.tvReduceCarbon = tvReduceCarbon;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutCarbonReductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutCarbonReductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that the layout root, not parent, is returned.
    // parent must be non-null if attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.ride_layout_carbon_reduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideLayoutCarbonReductionBinding bind(@NonNull View rootView) {

    String missingId;
    // Checks run in the order ivLeaf, llReduceCarbon, tvReduceCarbon and stop at the first null.
    // If both the leaf image and the text are absent, only ivLeaf is reported.
    missingId: {
      missingId = "ivLeaf";
      ImageView ivLeaf = rootView.findViewById(R.id.iv_leaf);
      if (ivLeaf == null) {
        break missingId;
      }

      missingId = "llReduceCarbon";
      // This is a separate lookup from the root. If the root itself carries the ll_reduce_carbon
      // id, findViewById returns the root, and rootView and llReduceCarbon point to one view.
      ExposureLinearLayout llReduceCarbon = rootView.findViewById(R.id.ll_reduce_carbon);
      if (llReduceCarbon == null) {
        break missingId;
      }

      missingId = "tvReduceCarbon";
      TextView tvReduceCarbon = rootView.findViewById(R.id.tv_reduce_carbon);
      if (tvReduceCarbon == null) {
        break missingId;
      }

      // The constructor is reached only after all three lookups succeed. The root must be an
      // ExposureLinearLayout or the cast throws.
      return new RideLayoutCarbonReductionBinding((ExposureLinearLayout) rootView, ivLeaf, llReduceCarbon, tvReduceCarbon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
