/*
 * Wraps the ride_pop_qrcode layout, a RelativeLayout holding a Fresco SimpleDraweeView and an
 * ImageView. Both inflate overloads produce the view tree and pass it to bind. bind resolves the
 * two children by id and builds the instance, or throws naming the first missing one.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class RidePopQrcodeBinding implements ViewBinding {
  /**
   * The root of the inflated tree, returned by getRoot with its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView popSdvLogo;

  @NonNull
  public final ImageView rideIvCode;

  private RidePopQrcodeBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView popSdvLogo, @NonNull ImageView rideIvCode) {
    this.rootView = rootView;
    this.popSdvLogo = popSdvLogo;
    this.rideIvCode = rideIvCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidePopQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidePopQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; when attachToParent is true it must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ride_pop_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidePopQrcodeBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Each lookup records its name before searching, so the throw below reports the view that
    // failed, for example "popSdvLogo" if that one is absent.
    missingId: {
      missingId = "popSdvLogo";
      // findViewById casts to the declared type on assignment, so a view with this id that is not
      // a SimpleDraweeView throws ClassCastException.
      SimpleDraweeView popSdvLogo = rootView.findViewById(R.id.pop_sdv_logo);
      if (popSdvLogo == null) {
        break missingId;
      }

      missingId = "rideIvCode";
      ImageView rideIvCode = rootView.findViewById(R.id.ride_iv_code);
      if (rideIvCode == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new RidePopQrcodeBinding((RelativeLayout) rootView, popSdvLogo, rideIvCode);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
