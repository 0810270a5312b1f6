/*
 * Binds the ride_layout_mrc layout to typed view references. inflate builds the tree from that
 * resource and hands its root to bind, which looks up sixteen child views by ID in a fixed order
 * and passes them, with the root, to the private constructor. The resulting object only holds
 * these references and does no work on the views. Callers either inflate through this class or
 * call bind on a tree already inflated from the same layout; in both cases every listed view must
 * exist, or bind throws.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.widget.MRCTipLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Because the constructor is private, instances come only from bind, so every field is non-null by
 * bind's checks rather than by trust in callers.
 */
public final class RideLayoutMrcBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the view it receives to that type; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btToHandleSingle;

  @NonNull
  public final TextView btToNoHandleSingle;

  @NonNull
  public final Button btnError;

  @NonNull
  public final FrameLayout flQrCode;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final AppCompatImageView ivQrCodeError;

  @NonNull
  public final MRCTipLayout layoutRideCodeTips;

  @NonNull
  public final LinearLayout llCodeError;

  @NonNull
  public final LinearLayout llCodeLayout;

  @NonNull
  public final LinearLayout llSingleError;

  @NonNull
  public final ImageView rideIvCode;

  @NonNull
  public final ImageView rideIvCodeError;

  @NonNull
  public final TextView rideIvCodeTitle;

  @NonNull
  public final TextView rideTvError;

  @NonNull
  public final SimpleDraweeView sdvLogo;

  @NonNull
  public final TextView tvEpsMessage;

  /**
   * Stores the references as given with no checks of its own, since bind calls it only after every
   * lookup has returned a view.
   */
  private RideLayoutMrcBinding(@NonNull FrameLayout rootView, @NonNull TextView btToHandleSingle,
      @NonNull TextView btToNoHandleSingle, @NonNull Button btnError,
      @NonNull FrameLayout flQrCode, @NonNull FrameLayout flRoot,
      @NonNull AppCompatImageView ivQrCodeError, @NonNull MRCTipLayout layoutRideCodeTips,
      @NonNull LinearLayout llCodeError, @NonNull LinearLayout llCodeLayout,
      @NonNull LinearLayout llSingleError, @NonNull ImageView rideIvCode,
      @NonNull ImageView rideIvCodeError, @NonNull TextView rideIvCodeTitle,
      @NonNull TextView rideTvError, @NonNull SimpleDraweeView sdvLogo,
      @NonNull TextView tvEpsMessage) {
    this.rootView = rootView;
    this.btToHandleSingle = btToHandleSingle;
    this.btToNoHandleSingle = btToNoHandleSingle;
    this.btnError = btnError;
    this.flQrCode = flQrCode;
    this.flRoot = flRoot;
    this.ivQrCodeError = ivQrCodeError;
    this.layoutRideCodeTips = layoutRideCodeTips;
    this.llCodeError = llCodeError;
    this.llCodeLayout = llCodeLayout;
    this.llSingleError = llSingleError;
    this.rideIvCode = rideIvCode;
    this.rideIvCodeError = rideIvCodeError;
    this.rideIvCodeTitle = rideIvCodeTitle;
    this.rideTvError = rideTvError;
    this.sdvLogo = sdvLogo;
    this.tvEpsMessage = tvEpsMessage;
  }

  /**
   * Returns the root with its concrete type rather than plain View, so callers can use FrameLayout
   * methods on it without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no LayoutParams for the root, so the container it is later
   * added to must supply them.
   */
  @NonNull
  public static RideLayoutMrcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so the inflater returns the layout root itself rather than parent,
   * which is the view bind expects; parent, when given, only supplies LayoutParams. If
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static RideLayoutMrcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_layout_mrc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView and its descendants. The labelled block lets any failed lookup
   * skip the return and reach the throw; for example, with bt_to_handle_single and
   * bt_to_no_handle_single found but btn_error absent, missingId is "btnError" and the message
   * reads "Missing required view with ID: btnError". Only the first missing view is reported.
   */
  @NonNull
  public static RideLayoutMrcBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    missingId: {
      missingId = "btToHandleSingle";
      TextView btToHandleSingle = rootView.findViewById(R.id.bt_to_handle_single);
      if (btToHandleSingle == null) {
        break missingId;
      }

      missingId = "btToNoHandleSingle";
      TextView btToNoHandleSingle = rootView.findViewById(R.id.bt_to_no_handle_single);
      if (btToNoHandleSingle == null) {
        break missingId;
      }

      missingId = "btnError";
      Button btnError = rootView.findViewById(R.id.btn_error);
      if (btnError == null) {
        break missingId;
      }

      missingId = "flQrCode";
      FrameLayout flQrCode = rootView.findViewById(R.id.fl_qr_code);
      if (flQrCode == null) {
        break missingId;
      }

      missingId = "flRoot";
      FrameLayout flRoot = rootView.findViewById(R.id.fl_root);
      if (flRoot == null) {
        break missingId;
      }

      missingId = "ivQrCodeError";
      AppCompatImageView ivQrCodeError = rootView.findViewById(R.id.iv_qr_code_error);
      if (ivQrCodeError == null) {
        break missingId;
      }

      missingId = "layoutRideCodeTips";
      MRCTipLayout layoutRideCodeTips = rootView.findViewById(R.id.layout_ride_code_tips);
      if (layoutRideCodeTips == null) {
        break missingId;
      }

      missingId = "llCodeError";
      LinearLayout llCodeError = rootView.findViewById(R.id.ll_code_error);
      if (llCodeError == null) {
        break missingId;
      }

      missingId = "llCodeLayout";
      LinearLayout llCodeLayout = rootView.findViewById(R.id.ll_code_layout);
      if (llCodeLayout == null) {
        break missingId;
      }

      missingId = "llSingleError";
      LinearLayout llSingleError = rootView.findViewById(R.id.ll_single_error);
      if (llSingleError == null) {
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

      missingId = "rideIvCodeTitle";
      TextView rideIvCodeTitle = rootView.findViewById(R.id.ride_iv_code_title);
      if (rideIvCodeTitle == null) {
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

      missingId = "tvEpsMessage";
      TextView tvEpsMessage = rootView.findViewById(R.id.tv_eps_message);
      if (tvEpsMessage == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type fails here with
      // ClassCastException instead of the missing-view message.
      return new RideLayoutMrcBinding((FrameLayout) rootView, btToHandleSingle, btToNoHandleSingle,
          btnError, flQrCode, flRoot, ivQrCodeError, layoutRideCodeTips, llCodeError, llCodeLayout,
          llSingleError, rideIvCode, rideIvCodeError, rideIvCodeTitle, rideTvError, sdvLogo,
          tvEpsMessage);
    }
    // Reached only through a break, so missingId names the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
