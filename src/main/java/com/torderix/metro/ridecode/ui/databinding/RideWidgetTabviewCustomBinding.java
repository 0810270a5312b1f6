/*
 * Binds the three views of ride_widget_tabview_custom (a View named mEmpty, the ImageView mIvICon
 * and the TextView mTvTitle) under a ConstraintLayout root. bind finds the views in field order,
 * whether the root comes from an inflate overload or from the caller, and builds a binding only
 * when all three are present.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideWidgetTabviewCustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so a view of any class carrying R.id.mEmpty satisfies bind.
   */
  @NonNull
  public final View mEmpty;

  @NonNull
  public final ImageView mIvICon;

  @NonNull
  public final TextView mTvTitle;

  private RideWidgetTabviewCustomBinding(@NonNull ConstraintLayout rootView, @NonNull View mEmpty,
      @NonNull ImageView mIvICon, @NonNull TextView mTvTitle) {
    this.rootView = rootView;
    this.mEmpty = mEmpty;
    this.mIvICon = mIvICon;
    this.mTvTitle = mTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideWidgetTabviewCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideWidgetTabviewCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_widget_tabview_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideWidgetTabviewCustomBinding bind(@NonNull View rootView) {
    String missingId;
    // If R.id.mIvICon is absent, mEmpty is found first, then the break carries "mIvICon" to the
    // throw, and mTvTitle is never searched for.
    missingId: {
      missingId = "mEmpty";
      View mEmpty = rootView.findViewById(R.id.mEmpty);
      if (mEmpty == null) {
        break missingId;
      }

      missingId = "mIvICon";
      ImageView mIvICon = rootView.findViewById(R.id.mIvICon);
      if (mIvICon == null) {
        break missingId;
      }

      missingId = "mTvTitle";
      TextView mTvTitle = rootView.findViewById(R.id.mTvTitle);
      if (mTvTitle == null) {
        break missingId;
      }

      return new RideWidgetTabviewCustomBinding((ConstraintLayout) rootView, mEmpty, mIvICon,
          mTvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
