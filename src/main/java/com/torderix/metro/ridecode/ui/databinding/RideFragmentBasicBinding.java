/*
 * Binds the ride_fragment_basic layout, a LinearLayout root with eight required child views: a
 * title bar, a back icon, title and right-hand texts, a status_bar view, a CustomTabLayout, an
 * ExposureTextview and a ViewPager2. Callers inflate or bind and then use the final fields. bind
 * is the only place that checks all eight IDs and the only caller of the private constructor, so
 * each field is non-null.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.ExposureTextview;
import com.torderix.metro.ridecode.ui.widget.CustomTabLayout;

public final class RideFragmentBasicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivTopbarBack;

  /**
   * This field is typed only as View, so a widget of any class under status_bar satisfies the
   * lookup.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final CustomTabLayout tabLayout;

  @NonNull
  public final ExposureTextview tvCoupon;

  @NonNull
  public final TextView tvTopbarRight;

  @NonNull
  public final TextView tvTopbarTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private RideFragmentBasicBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivTopbarBack,
      @NonNull View statusBar, @NonNull CustomTabLayout tabLayout,
      @NonNull ExposureTextview tvCoupon, @NonNull TextView tvTopbarRight,
      @NonNull TextView tvTopbarTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivTopbarBack = ivTopbarBack;
    this.statusBar = statusBar;
    this.tabLayout = tabLayout;
    this.tvCoupon = tvCoupon;
    this.tvTopbarRight = tvTopbarRight;
    this.tvTopbarTitle = tvTopbarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideFragmentBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideFragmentBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout params without being attached during inflation,
    // so bind receives the inflated root itself. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.ride_fragment_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideFragmentBasicBinding bind(@NonNull View rootView) {
    String missingId;
    // The eight lookups run in field order, and each first writes its own name into missingId. If
    // tabLayout and viewPager were both absent, the exception would name tabLayout, because the
    // fourth lookup breaks out before viewPager is searched.
    missingId: {
      missingId = "clTitleBar";
      ConstraintLayout clTitleBar = rootView.findViewById(R.id.cl_title_bar);
      if (clTitleBar == null) {
        break missingId;
      }

      missingId = "ivTopbarBack";
      ImageView ivTopbarBack = rootView.findViewById(R.id.iv_topbar_back);
      if (ivTopbarBack == null) {
        break missingId;
      }

      missingId = "statusBar";
      View statusBar = rootView.findViewById(R.id.status_bar);
      if (statusBar == null) {
        break missingId;
      }

      missingId = "tabLayout";
      // Unlike the other IDs, tabLayout and viewPager use camel-case resource names, which must
      // match the layout exactly.
      CustomTabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      missingId = "tvCoupon";
      // The cast to ExposureTextview happens at this assignment. A view of another class under
      // tv_coupon throws ClassCastException instead of producing a missing-view message.
      ExposureTextview tvCoupon = rootView.findViewById(R.id.tv_coupon);
      if (tvCoupon == null) {
        break missingId;
      }

      missingId = "tvTopbarRight";
      TextView tvTopbarRight = rootView.findViewById(R.id.tv_topbar_right);
      if (tvTopbarRight == null) {
        break missingId;
      }

      missingId = "tvTopbarTitle";
      TextView tvTopbarTitle = rootView.findViewById(R.id.tv_topbar_title);
      if (tvTopbarTitle == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager2 viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      return new RideFragmentBasicBinding((LinearLayout) rootView, clTitleBar, ivTopbarBack,
          statusBar, tabLayout, tvCoupon, tvTopbarRight, tvTopbarTitle, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
