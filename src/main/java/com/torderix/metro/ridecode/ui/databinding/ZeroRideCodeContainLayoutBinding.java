/*
 * Binds the ride code container layout. Its ExposureRelativeLayout root holds two ImageViews
 * (arrow, btnPrevious), an IndicatorView, a ViewPager2 and a second ExposureRelativeLayout with ID
 * root_view. inflate builds the layout unattached, adds it to parent on request, and calls bind,
 * which checks the five children in order and throws for the first one absent.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.IndicatorView;
import com.torderix.msx.uiwidget.components.exposure.ExposureRelativeLayout;

public final class ZeroRideCodeContainLayoutBinding implements ViewBinding {
  @NonNull
  private final ExposureRelativeLayout rootView_;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final ExposureRelativeLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  private ZeroRideCodeContainLayoutBinding(@NonNull ExposureRelativeLayout rootView_,
      @NonNull ImageView arrow, @NonNull ImageView btnPrevious, @NonNull IndicatorView indicator,
      @NonNull ExposureRelativeLayout rootView, @NonNull ViewPager2 viewPager) {
    this.rootView_ = rootView_;
    this.arrow = arrow;
    this.btnPrevious = btnPrevious;
    this.indicator = indicator;
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ExposureRelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ZeroRideCodeContainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZeroRideCodeContainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the outer root for bind. A null parent with attachToParent true
    // makes addView throw.
    View root = inflater.inflate(R.layout.zero_ride_code_contain_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZeroRideCodeContainLayoutBinding bind(@NonNull View rootView) {
    // Name of the first view that could not be found
    String missingId;
    // Lookups run arrow, btnPrevious, indicator, rootView, viewPager, and missingId is set before
    // each one. So if indicator is absent, the exception names indicator even when viewPager is
    // also absent.
    missingId: {
      missingId = "arrow";
      ImageView arrow = rootView.findViewById(R.id.arrow);
      if (arrow == null) {
        break missingId;
      }

      missingId = "btnPrevious";
      ImageView btnPrevious = rootView.findViewById(R.id.btnPrevious);
      if (btnPrevious == null) {
        break missingId;
      }

      missingId = "indicator";
      IndicatorView indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      missingId = "rootView";
      // findViewById also checks the view it is called on. If the outer root itself carried
      // R.id.root_view, this lookup would return it and both root fields would hold one object.
      ExposureRelativeLayout rootViewLayout = rootView.findViewById(R.id.root_view);
      if (rootViewLayout == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager2 viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // The outer root is cast to ExposureRelativeLayout, so bind accepts only views of that type.
      return new ZeroRideCodeContainLayoutBinding((ExposureRelativeLayout) rootView, arrow,
          btnPrevious, indicator, rootViewLayout, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
