/*
 * Wraps the ride_ride_qrcode_layout layout, a FrameLayout root whose children include a code
 * image, a logo, an error panel with its own image, text and button, a RideCodeTipLayout and a
 * title text. The inflate overloads create the tree and pass it to bind. bind checks ten ids in a
 * fixed order and stops at the first one that is missing, so one call reports only one absent
 * view. Callers read and change the views through the public final fields, which never change once
 * constructed.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.widget.RideCodeTipLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class RideRideQrcodeLayoutBinding implements ViewBinding {
  /**
   * The view handed to bind, returned by getRoot; it is kept apart from flRoot, which comes from
   * the fl_root lookup.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnError;

  @NonNull
  public final ConstraintLayout clCodeLayout;

  /**
   * Found by id like the other children; if the root itself carries fl_root, findViewById returns
   * the root and this field and getRoot hold the same object.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final RideCodeTipLayout layoutRideCodeTips;

  @NonNull
  public final LinearLayout llCodeError;

  @NonNull
  public final ImageView rideIvCode;

  @NonNull
  public final ImageView rideIvCodeError;

  @NonNull
  public final TextView rideTvError;

  @NonNull
  public final SimpleDraweeView sdvLogo;

  @NonNull
  public final TextView tvTopbarTitle;

  private RideRideQrcodeLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button btnError,
      @NonNull ConstraintLayout clCodeLayout, @NonNull FrameLayout flRoot,
      @NonNull RideCodeTipLayout layoutRideCodeTips, @NonNull LinearLayout llCodeError,
      @NonNull ImageView rideIvCode, @NonNull ImageView rideIvCodeError,
      @NonNull TextView rideTvError, @NonNull SimpleDraweeView sdvLogo,
      @NonNull TextView tvTopbarTitle) {
    this.rootView = rootView;
    this.btnError = btnError;
    this.clCodeLayout = clCodeLayout;
    this.flRoot = flRoot;
    this.layoutRideCodeTips = layoutRideCodeTips;
    this.llCodeError = llCodeError;
    this.rideIvCode = rideIvCode;
    this.rideIvCodeError = rideIvCodeError;
    this.rideTvError = rideTvError;
    this.sdvLogo = sdvLogo;
    this.tvTopbarTitle = tvTopbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideRideQrcodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, so the caller adds it to a container and supplies layout
    // parameters there.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideRideQrcodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters at this step; attaching is separate, and
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.ride_ride_qrcode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideRideQrcodeLayoutBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // The ten lookups below run in order and the first null breaks out with its name; if btnError
    // and sdvLogo are both missing, only btnError is reported.
    missingId: {
      missingId = "btnError";
      Button btnError = rootView.findViewById(R.id.btn_error);
      if (btnError == null) {
        break missingId;
      }

      missingId = "clCodeLayout";
      ConstraintLayout clCodeLayout = rootView.findViewById(R.id.cl_code_layout);
      if (clCodeLayout == null) {
        break missingId;
      }

      missingId = "flRoot";
      FrameLayout flRoot = rootView.findViewById(R.id.fl_root);
      if (flRoot == null) {
        break missingId;
      }

      missingId = "layoutRideCodeTips";
      // Assigning the result of findViewById to this custom type is a checked cast, so a view with
      // this id of another class throws ClassCastException, not the missing-view exception.
      RideCodeTipLayout layoutRideCodeTips = rootView.findViewById(R.id.layout_ride_code_tips);
      if (layoutRideCodeTips == null) {
        break missingId;
      }

      missingId = "llCodeError";
      LinearLayout llCodeError = rootView.findViewById(R.id.ll_code_error);
      if (llCodeError == null) {
        break missingId;
      }

      missingId = "rideIvCode";
      ImageView rideIvCode = rootView.findViewById(R.id.ride_iv_code);
      if (rideIvCode == null) {
        break missingId;
      }

      missingId = "rideIvCodeError";
      ImageView rideIvCodeError = rootView.findViewById(R.id.ride_iv_code_error);
      if (rideIvCodeError == null) {
        break missingId;
      }

      missingId = "rideTvError";
      TextView rideTvError = rootView.findViewById(R.id.ride_tv_error);
      if (rideTvError == null) {
        break missingId;
      }

      missingId = "sdvLogo";
      SimpleDraweeView sdvLogo = rootView.findViewById(R.id.sdv_logo);
      if (sdvLogo == null) {
        break missingId;
      }

      missingId = "tvTopbarTitle";
      TextView tvTopbarTitle = rootView.findViewById(R.id.tv_topbar_title);
      if (tvTopbarTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; any other root type throws
      // ClassCastException.
      return new RideRideQrcodeLayoutBinding((FrameLayout) rootView, btnError, clCodeLayout,
          flRoot, layoutRideCodeTips, llCodeError, rideIvCode, rideIvCodeError, rideTvError,
          sdvLogo, tvTopbarTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
