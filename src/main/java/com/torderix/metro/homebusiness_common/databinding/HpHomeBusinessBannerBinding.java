/*
 * Binds a banner layout: a LinearLayout root holding one BigRecommendBannerView with id bigbanner.
 * The inflate overloads inflate the layout and delegate to bind, which finds the banner and throws
 * if it is absent. The finished binding exposes the banner as a final field, with the root
 * available from getRoot.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.views.BigRecommendBannerView;

/**
 * One child field plus the root. bind only creates an instance after the banner lookup succeeds.
 */
public final class HpHomeBusinessBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BigRecommendBannerView bigbanner;

  private HpHomeBusinessBannerBinding(@NonNull LinearLayout rootView,
      @NonNull BigRecommendBannerView bigbanner) {
    this.rootView = rootView;
    this.bigbanner = bigbanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeBusinessBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeBusinessBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so inflate is always asked not to attach.
    View root = inflater.inflate(R.layout.hp_home_business_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeBusinessBannerBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // A null result for bigbanner breaks out of the block to the throw.
    missingId: {
      missingId = "bigbanner";
      BigRecommendBannerView bigbanner = rootView.findViewById(R.id.bigbanner);
      if (bigbanner == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which the layout's top element must be.
      return new HpHomeBusinessBannerBinding((LinearLayout) rootView, bigbanner);
    }
    // Message for the only possible miss: "Missing required view with ID: bigbanner".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
