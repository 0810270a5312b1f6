/*
 * Binds the nc_ride_code_item_qrclayout layout, whose top view is a QRCLayout, to a second
 * QRCLayout field found by the rideQrCodeLayout id, throwing if that view is absent.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.QRCLayout;

public final class NcRideCodeItemQrclayoutBinding implements ViewBinding {
  @NonNull
  private final QRCLayout rootView;

  @NonNull
  public final QRCLayout rideQrCodeLayout;

  /**
   * Holds two QRCLayout references. Because findViewById also matches the top view itself, both
   * can be the same object when the top element carries the rideQrCodeLayout id.
   */
  private NcRideCodeItemQrclayoutBinding(@NonNull QRCLayout rootView,
      @NonNull QRCLayout rideQrCodeLayout) {
    this.rootView = rootView;
    this.rideQrCodeLayout = rideQrCodeLayout;
  }

  @Override
  @NonNull
  public QRCLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NcRideCodeItemQrclayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NcRideCodeItemQrclayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by addView afterwards, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nc_ride_code_item_qrclayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NcRideCodeItemQrclayoutBinding bind(@NonNull View rootView) {
    // There is only one view to find, so the failure message names it directly with no missingName
    // tracking.
    QRCLayout rideQrCodeLayout = (QRCLayout) rootView.findViewById(R.id.rideQrCodeLayout);
    if (rideQrCodeLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("rideQrCodeLayout"));
    }

    // The cast needs the inflated top element to be a QRCLayout.
    return new NcRideCodeItemQrclayoutBinding((QRCLayout) rootView, rideQrCodeLayout);
  }
}
