/*
 * Wraps the consumer QR code layout, a FrameLayout root holding the code image, an error panel
 * with its image, text and button, a tips layout, a list, a logo and a title. inflate builds the
 * tree from the layout resource and passes it to bind, and bind can also wrap a tree built
 * elsewhere. bind resolves eleven children by id in a fixed order and throws at the first one
 * missing. The returned binding therefore has every field set, each final and assigned once in the
 * private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.widget.RideCodeTipLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class RideConsumerQrcodeLayoutBinding implements ViewBinding {
  /**
   * This private field is what getRoot returns. It is distinct from the public rootview field
   * below, which is found by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnError;

  @NonNull
  public final ConstraintLayout clCodeLayout;

  @NonNull
  public final RideCodeTipLayout layoutRideCodeTips;

  @NonNull
  public final LinearLayout llCodeError;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ImageView rideIvCode;

  @NonNull
  public final ImageView rideIvCodeError;

  @NonNull
  public final TextView rideTvError;

  /**
   * Found by the rootview id, not taken from the top of the tree. It is the same FrameLayout as
   * the private rootView only when the top view itself carries that id, since findViewById also
   * checks the view it is called on.
   */
  @NonNull
  public final FrameLayout rootview;

  @NonNull
  public final SimpleDraweeView sdvLogo;

  @NonNull
  public final TextView tvTopbarTitle;

  /**
   * Arguments are positional and several share a type, such as rideIvCode and rideIvCodeError as
   * ImageView and rideTvError and tvTopbarTitle as TextView. Swapping two of them still compiles
   * but binds the wrong views, so the order must match the assignments below.
   */
  private RideConsumerQrcodeLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button btnError,
      @NonNull ConstraintLayout clCodeLayout, @NonNull RideCodeTipLayout layoutRideCodeTips,
      @NonNull LinearLayout llCodeError, @NonNull RecyclerView recyclerview,
      @NonNull ImageView rideIvCode, @NonNull ImageView rideIvCodeError,
      @NonNull TextView rideTvError, @NonNull FrameLayout rootview,
      @NonNull SimpleDraweeView sdvLogo, @NonNull TextView tvTopbarTitle) {
    this.rootView = rootView;
    this.btnError = btnError;
    this.clCodeLayout = clCodeLayout;
    this.layoutRideCodeTips = layoutRideCodeTips;
    this.llCodeError = llCodeError;
    this.recyclerview = recyclerview;
    this.rideIvCode = rideIvCode;
    this.rideIvCodeError = rideIvCodeError;
    this.rideTvError = rideTvError;
    this.rootview = rootview;
    this.sdvLogo = sdvLogo;
    this.tvTopbarTitle = tvTopbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideConsumerQrcodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideConsumerQrcodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The view is attached explicitly afterwards, so
    // bind always gets the inflated root.
    View root = inflater.inflate(R.layout.ride_consumer_qrcode_layout, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return RideConsumerQrcodeLayoutBinding.bind(root);
  }

  @NonNull
  public static RideConsumerQrcodeLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingId;
    missingId: {
      // The eleven lookups run in this order and the first miss stops them. With both the error
      // button and the logo absent, the message reads "Missing required view with ID: btnError"
      // and the logo is never looked up.
      id = R.id.btn_error;
      Button btnError = rootView.findViewById(id);
      if (btnError == null) {
        missingId = "btnError";
        break missingId;
      }

      id = R.id.cl_code_layout;
      ConstraintLayout clCodeLayout = rootView.findViewById(id);
      if (clCodeLayout == null) {
        missingId = "clCodeLayout";
        break missingId;
      }

      id = R.id.layout_ride_code_tips;
      RideCodeTipLayout layoutRideCodeTips = rootView.findViewById(id);
      if (layoutRideCodeTips == null) {
        missingId = "layoutRideCodeTips";
        break missingId;
      }

      id = R.id.ll_code_error;
      LinearLayout llCodeError = rootView.findViewById(id);
      if (llCodeError == null) {
        missingId = "llCodeError";
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        missingId = "recyclerview";
        break missingId;
      }

      id = R.id.ride_iv_code;
      ImageView rideIvCode = rootView.findViewById(id);
      if (rideIvCode == null) {
        missingId = "rideIvCode";
        break missingId;
      }

      id = R.id.ride_iv_code_error;
      ImageView rideIvCodeError = rootView.findViewById(id);
      if (rideIvCodeError == null) {
        missingId = "rideIvCodeError";
        break missingId;
      }

      id = R.id.ride_tv_error;
      TextView rideTvError = rootView.findViewById(id);
      if (rideTvError == null) {
        missingId = "rideTvError";
        break missingId;
      }

      // This lookup searches the root and its descendants for the rootview id. Its result is
      // stored apart from the root passed in.
      id = R.id.rootview;
      FrameLayout rootview = rootView.findViewById(id);
      if (rootview == null) {
        missingId = "rootview";
        break missingId;
      }

      id = R.id.sdv_logo;
      SimpleDraweeView sdvLogo = rootView.findViewById(id);
      if (sdvLogo == null) {
        missingId = "sdvLogo";
        break missingId;
      }

      id = R.id.tv_topbar_title;
      TextView tvTopbarTitle = rootView.findViewById(id);
      if (tvTopbarTitle == null) {
        missingId = "tvTopbarTitle";
        break missingId;
      }

      // The cast requires the passed view to be a FrameLayout. Another root type throws
      // ClassCastException even when all eleven children were found.
      return new RideConsumerQrcodeLayoutBinding((FrameLayout) rootView, btnError, clCodeLayout,
          layoutRideCodeTips, llCodeError, recyclerview, rideIvCode, rideIvCodeError, rideTvError,
          rootview, sdvLogo, tvTopbarTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
