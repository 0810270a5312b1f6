/*
 * Wraps the banner container layout, a ConstraintLayout holding an RcBannerCommon and an
 * AdSingleBanner, with a typed field for each. inflate creates the tree from the layout resource
 * and passes it to bind. bind resolves both children by id in order and throws at the first miss,
 * so any binding it returns has both fields filled.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.newui.AdSingleBanner;
import com.torderix.metro.bwtadui.rcad.RcBannerCommon;
import com.torderix.metro.ridecode.ui.R;

public final class RideContainerBannerSingeRongchuangBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RcBannerCommon rcBanner;

  @NonNull
  public final AdSingleBanner singeBanner;

  private RideContainerBannerSingeRongchuangBinding(@NonNull ConstraintLayout rootView,
      @NonNull RcBannerCommon rcBanner, @NonNull AdSingleBanner singeBanner) {
    this.rootView = rootView;
    this.rcBanner = rcBanner;
    this.singeBanner = singeBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideContainerBannerSingeRongchuangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideContainerBannerSingeRongchuangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. The parent contributes
    // only layout params before the optional explicit attach below.
    View root = inflater.inflate(R.layout.ride_container_banner_singe_rongchuang, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return RideContainerBannerSingeRongchuangBinding.bind(root);
  }

  @NonNull
  public static RideContainerBannerSingeRongchuangBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingId;
    missingId: {
      // rcBanner is looked up first. With both children missing, the message reads "Missing
      // required view with ID: rcBanner" and singeBanner is never searched for.
      id = R.id.rc_banner;
      RcBannerCommon rcBanner = rootView.findViewById(id);
      if (rcBanner == null) {
        missingId = "rcBanner";
        break missingId;
      }

      id = R.id.singe_banner;
      AdSingleBanner singeBanner = rootView.findViewById(id);
      if (singeBanner == null) {
        missingId = "singeBanner";
        break missingId;
      }

      // The cast needs a ConstraintLayout at the top of the tree; a different root type throws
      // ClassCastException.
      return new RideContainerBannerSingeRongchuangBinding((ConstraintLayout) rootView, rcBanner,
          singeBanner);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
