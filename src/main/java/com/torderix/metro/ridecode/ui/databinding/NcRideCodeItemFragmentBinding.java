/*
 * Binds the nc_ride_code_item_fragment layout to typed fields for six views: a top-component
 * frame, a RecyclerView, a RideBusLayout, a LinearLayout container, a QRCLayout and an
 * ExposureRelativeLayout found by the root_view id. bind checks them in a fixed order and throws
 * on the first one missing.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.QRCLayout;
import com.torderix.metro.ridecode.ui.layout.RideBusLayout;
import com.torderix.msx.uiwidget.components.exposure.ExposureRelativeLayout;

public final class NcRideCodeItemFragmentBinding implements ViewBinding {
  /**
   * The inflated top view returned by getRoot. It must be an ExposureRelativeLayout, or the cast
   * in bind fails.
   */
  @NonNull
  private final ExposureRelativeLayout rootLayout;

  @NonNull
  public final FrameLayout flTopComponent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RideBusLayout rideBusLayout;

  @NonNull
  public final LinearLayout rideQrCodeFl;

  @NonNull
  public final QRCLayout rideQrCodeLayout;

  /**
   * Looked up by the root_view id. findViewById also tests the top view itself, so this can be the
   * same object as getRoot().
   */
  @NonNull
  public final ExposureRelativeLayout rootView;

  /**
   * Private, so instances come only from bind, after all six lookups have succeeded.
   */
  private NcRideCodeItemFragmentBinding(@NonNull ExposureRelativeLayout rootLayout,
      @NonNull FrameLayout flTopComponent, @NonNull RecyclerView recyclerView,
      @NonNull RideBusLayout rideBusLayout, @NonNull LinearLayout rideQrCodeFl,
      @NonNull QRCLayout rideQrCodeLayout, @NonNull ExposureRelativeLayout rootView) {
    this.rootLayout = rootLayout;
    this.flTopComponent = flTopComponent;
    this.recyclerView = recyclerView;
    this.rideBusLayout = rideBusLayout;
    this.rideQrCodeFl = rideQrCodeFl;
    this.rideQrCodeLayout = rideQrCodeLayout;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ExposureRelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NcRideCodeItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither parent nor attaching, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NcRideCodeItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and then attached by addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nc_ride_code_item_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NcRideCodeItemFragmentBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingName;
    // missingName always holds the view being searched, so a break reports exactly the first
    // absent one. For example, if ride_bus_layout is missing, the message names "rideBusLayout"
    // and the last three views are never looked up.
    missingId: {
      missingName = "flTopComponent";
      FrameLayout flTopComponent = (FrameLayout) rootView.findViewById(R.id.fl_top_component);
      if (flTopComponent == null) {
        break missingId;
      }

      missingName = "recyclerView";
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingName = "rideBusLayout";
      RideBusLayout rideBusLayout = (RideBusLayout) rootView.findViewById(R.id.ride_bus_layout);
      if (rideBusLayout == null) {
        break missingId;
      }

      missingName = "rideQrCodeFl";
      LinearLayout rideQrCodeFl = (LinearLayout) rootView.findViewById(R.id.rideQrCodeFl);
      if (rideQrCodeFl == null) {
        break missingId;
      }

      missingName = "rideQrCodeLayout";
      QRCLayout rideQrCodeLayout = (QRCLayout) rootView.findViewById(R.id.rideQrCodeLayout);
      if (rideQrCodeLayout == null) {
        break missingId;
      }

      // Checked last, so a layout that lacks both rideQrCodeFl and root_view reports only
      // "rideQrCodeFl".
      missingName = "rootView";
      ExposureRelativeLayout rootViewLayout =
          (ExposureRelativeLayout) rootView.findViewById(R.id.root_view);
      if (rootViewLayout == null) {
        break missingId;
      }

      // The parameter order here must match the constructor: root first, then the six children in
      // the order of the fields.
      return new NcRideCodeItemFragmentBinding((ExposureRelativeLayout) rootView, flTopComponent,
          recyclerView, rideBusLayout, rideQrCodeFl, rideQrCodeLayout, rootViewLayout);
    }
    // Reached only through a break from one of the six checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
