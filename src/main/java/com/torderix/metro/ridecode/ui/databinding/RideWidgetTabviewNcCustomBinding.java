/*
 * Binds ride_widget_tabview_nc_custom, which holds the same mEmpty, mIvICon and mTvTitle views as
 * the tab view custom binding plus an ImageView, indicator_iv. Inflating and direct calls both go
 * through bind. bind looks up indicator_iv first and then the other three, returning a full
 * binding or throwing at the first gap.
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

public final class RideWidgetTabviewNcCustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Checked before the other views, so a layout missing both indicator_iv and mTvTitle reports
   * only "indicatorIv".
   */
  @NonNull
  public final ImageView indicatorIv;

  @NonNull
  public final View mEmpty;

  @NonNull
  public final ImageView mIvICon;

  @NonNull
  public final TextView mTvTitle;

  private RideWidgetTabviewNcCustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView indicatorIv, @NonNull View mEmpty, @NonNull ImageView mIvICon,
      @NonNull TextView mTvTitle) {
    this.rootView = rootView;
    this.indicatorIv = indicatorIv;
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
  public static RideWidgetTabviewNcCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideWidgetTabviewNcCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, the root gets layout params suited to that parent even though it is
    // not attached here.
    View root = inflater.inflate(R.layout.ride_widget_tabview_nc_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideWidgetTabviewNcCustomBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "indicatorIv";
      ImageView indicatorIv = rootView.findViewById(R.id.indicator_iv);
      if (indicatorIv == null) {
        break missingId;
      }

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

      // The ConstraintLayout cast runs only after all four lookups succeed, so a wrong root type
      // surfaces as a ClassCastException, not as the missing-view exception.
      return new RideWidgetTabviewNcCustomBinding((ConstraintLayout) rootView, indicatorIv, mEmpty,
          mIvICon, mTvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
