/*
 * Wraps the ride_fragment_adv_list layout, exposing its LinearLayout root and the singleBanner
 * view of type AdSingleBanner. inflate produces the tree and optionally adds it to parent before
 * handing it to bind. bind returns a binding only when singleBanner is found and throws otherwise.
 */
package com.torderix.metro.bwtadui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.R;
import com.torderix.metro.bwtadui.newui.AdSingleBanner;

public final class RideFragmentAdvListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdSingleBanner singleBanner;

  private RideFragmentAdvListBinding(@NonNull LinearLayout rootView,
      @NonNull AdSingleBanner singleBanner) {
    this.rootView = rootView;
    this.singleBanner = singleBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideFragmentAdvListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideFragmentAdvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with parent's layout params but unattached. The addView below
    // attaches it only when asked and needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.ride_fragment_adv_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideFragmentAdvListBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "singleBanner";
      AdSingleBanner singleBanner = rootView.findViewById(R.id.singleBanner);
      if (singleBanner == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout. A different root type throws
      // ClassCastException rather than reporting a missing view.
      return new RideFragmentAdvListBinding((LinearLayout) rootView, singleBanner);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
