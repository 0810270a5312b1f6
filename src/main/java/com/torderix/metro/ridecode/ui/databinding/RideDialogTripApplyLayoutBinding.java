/*
 * Provides typed access to the ride_dialog_trip_apply_layout tree, a LinearLayout root with two
 * numbered entries, each reached through a LinearLayout, an icon and a label. inflate builds the
 * tree and passes it to bind. bind resolves the six child views in a fixed order and builds the
 * holder only if none is missing; otherwise it throws, naming the first gap.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideDialogTripApplyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTrip1;

  @NonNull
  public final ImageView ivTrip2;

  /**
   * The two numbered LinearLayouts are held alongside, not instead of, the icon and label with the
   * same number, so each entry is reached through three separate fields.
   */
  @NonNull
  public final LinearLayout llTrip1Container;

  @NonNull
  public final LinearLayout llTrip2Container;

  @NonNull
  public final TextView tvTrip1;

  @NonNull
  public final TextView tvTrip2;

  private RideDialogTripApplyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTrip1, @NonNull ImageView ivTrip2,
      @NonNull LinearLayout llTrip1Container, @NonNull LinearLayout llTrip2Container,
      @NonNull TextView tvTrip1, @NonNull TextView tvTrip2) {
    this.rootView = rootView;
    this.ivTrip1 = ivTrip1;
    this.ivTrip2 = ivTrip2;
    this.llTrip1Container = llTrip1Container;
    this.llTrip2Container = llTrip2Container;
    this.tvTrip1 = tvTrip1;
    this.tvTrip2 = tvTrip2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideDialogTripApplyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideDialogTripApplyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly: the parent only supplies layout params, and addView
    // attaches the returned root when asked. That call fails if parent is null.
    View root = inflater.inflate(R.layout.ride_dialog_trip_apply_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideDialogTripApplyLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // For instance, if every view exists except ll_trip2_container, the block breaks at the fourth
    // lookup and the exception text ends with llTrip2Container. tv_trip1 and tv_trip2 are never
    // searched in that case.
    missingId: {
      missingId = "ivTrip1";
      ImageView ivTrip1 = rootView.findViewById(R.id.iv_trip1);
      if (ivTrip1 == null) {
        break missingId;
      }

      missingId = "ivTrip2";
      ImageView ivTrip2 = rootView.findViewById(R.id.iv_trip2);
      if (ivTrip2 == null) {
        break missingId;
      }

      missingId = "llTrip1Container";
      LinearLayout llTrip1Container = rootView.findViewById(R.id.ll_trip1_container);
      if (llTrip1Container == null) {
        break missingId;
      }

      missingId = "llTrip2Container";
      LinearLayout llTrip2Container = rootView.findViewById(R.id.ll_trip2_container);
      if (llTrip2Container == null) {
        break missingId;
      }

      missingId = "tvTrip1";
      TextView tvTrip1 = rootView.findViewById(R.id.tv_trip1);
      if (tvTrip1 == null) {
        break missingId;
      }

      missingId = "tvTrip2";
      TextView tvTrip2 = rootView.findViewById(R.id.tv_trip2);
      if (tvTrip2 == null) {
        break missingId;
      }

      return new RideDialogTripApplyLayoutBinding((LinearLayout) rootView, ivTrip1, ivTrip2,
          llTrip1Container, llTrip2Container, tvTrip1, tvTrip2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
