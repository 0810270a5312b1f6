/*
 * Binds the views of the ride_stage_discount_layout resource to typed final fields, so callers
 * reach the discount text views, the progress bar and the exposure container without their own
 * lookups. Both inflate overloads end in bind, and a caller that already has an inflated root can
 * pass it to bind directly. bind looks up each child once, in field order, and builds an instance
 * only when every lookup succeeds, so a returned binding never holds a null view.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;

public final class RideStageDiscountLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentDiscountTv;

  @NonNull
  public final TextView denominatorTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView numeratorTv;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This field is separate from rootView because it comes from a lookup of R.id.rootview.
   * findViewById also checks the view it is called on, so both fields name one object if the root
   * itself carries that id.
   */
  @NonNull
  public final ExposureConstraintLayout rootview;

  @NonNull
  public final TextView splitTv;

  private RideStageDiscountLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentDiscountTv, @NonNull TextView denominatorTv,
      @NonNull TextView descTv, @NonNull TextView numeratorTv, @NonNull ProgressBar progressBar,
      @NonNull ExposureConstraintLayout rootview, @NonNull TextView splitTv) {
    this.rootView = rootView;
    this.currentDiscountTv = currentDiscountTv;
    this.denominatorTv = denominatorTv;
    this.descTv = descTv;
    this.numeratorTv = numeratorTv;
    this.progressBar = progressBar;
    this.rootview = rootview;
    this.splitTv = splitTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideStageDiscountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideStageDiscountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than parent,
    // which bind needs. A non-null parent still supplies layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.ride_stage_discount_layout, parent, false);
    // A true attachToParent is only usable with a non-null parent, since parent is dereferenced
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideStageDiscountLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // Before each lookup, missingId is set to the field name of that lookup, so a break out of
    // this block carries that name to the throw. For example, if only R.id.numerator_tv is absent,
    // the first three lookups pass and the message ends in "numeratorTv".
    missingId: {
      missingId = "currentDiscountTv";
      TextView currentDiscountTv = rootView.findViewById(R.id.current_discount_tv);
      if (currentDiscountTv == null) {
        break missingId;
      }

      missingId = "denominatorTv";
      TextView denominatorTv = rootView.findViewById(R.id.denominator_tv);
      if (denominatorTv == null) {
        break missingId;
      }

      missingId = "descTv";
      TextView descTv = rootView.findViewById(R.id.desc_tv);
      if (descTv == null) {
        break missingId;
      }

      missingId = "numeratorTv";
      TextView numeratorTv = rootView.findViewById(R.id.numerator_tv);
      if (numeratorTv == null) {
        break missingId;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "rootview";
      ExposureConstraintLayout rootview = rootView.findViewById(R.id.rootview);
      if (rootview == null) {
        break missingId;
      }

      missingId = "splitTv";
      TextView splitTv = rootView.findViewById(R.id.split_tv);
      if (splitTv == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root. Any other root type fails here with a
      // ClassCastException rather than the missing-view exception.
      return new RideStageDiscountLayoutBinding((ConstraintLayout) rootView, currentDiscountTv,
          denominatorTv, descTv, numeratorTv, progressBar, rootview, splitTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
