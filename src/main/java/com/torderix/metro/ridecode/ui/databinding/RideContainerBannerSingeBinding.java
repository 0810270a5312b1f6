/*
 * Wraps the single banner container layout, a FrameLayout holding a default ImageView and an
 * AdSingleBanner, as one object with a field for each. inflate builds the tree from the layout
 * resource and passes it to bind. bind finds both children by id and throws NullPointerException
 * naming the first missing one, so a returned binding always has both fields set.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.newui.AdSingleBanner;
import com.torderix.metro.ridecode.ui.R;

public final class RideContainerBannerSingeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView defaultIv;

  @NonNull
  public final AdSingleBanner singeBanner;

  private RideContainerBannerSingeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView defaultIv, @NonNull AdSingleBanner singeBanner) {
    this.rootView = rootView;
    this.defaultIv = defaultIv;
    this.singeBanner = singeBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideContainerBannerSingeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideContainerBannerSingeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root. The parent, if given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.ride_container_banner_singe, parent, false);
    // A true attachToParent with a null parent calls addView on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return RideContainerBannerSingeBinding.bind(root);
  }

  @NonNull
  public static RideContainerBannerSingeBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingId;
    missingId: {
      // defaultIv is checked first. With both children absent, the message reads "Missing required
      // view with ID: defaultIv" and the banner is not looked up.
      id = R.id.default_iv;
      ImageView defaultIv = rootView.findViewById(id);
      if (defaultIv == null) {
        missingId = "defaultIv";
        break missingId;
      }

      // The same singe_banner id is looked up by RideContainerBannerSingeRongchuangBinding, so
      // both layouts name their AdSingleBanner child alike.
      id = R.id.singe_banner;
      AdSingleBanner singeBanner = rootView.findViewById(id);
      if (singeBanner == null) {
        missingId = "singeBanner";
        break missingId;
      }

      // The cast requires a FrameLayout root; another type throws ClassCastException after both
      // lookups succeed.
      return new RideContainerBannerSingeBinding((FrameLayout) rootView, defaultIv, singeBanner);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
