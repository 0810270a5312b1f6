/*
 * Binds the ride_layout_mrc_tips layout: inflate builds the tree from that resource and passes its
 * LinearLayout root to bind, which looks up an image, a container and a text view by ID and hands
 * them to the private constructor. Instances only hold these references.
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

public final class RideLayoutMrcTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRideRefresh;

  @NonNull
  public final LinearLayout llRideCodeRefreshTips;

  @NonNull
  public final TextView rideTvRefresh;

  private RideLayoutMrcTipsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRideRefresh,
      @NonNull LinearLayout llRideCodeRefreshTips, @NonNull TextView rideTvRefresh) {
    this.rootView = rootView;
    this.ivRideRefresh = ivRideRefresh;
    this.llRideCodeRefreshTips = llRideCodeRefreshTips;
    this.rideTvRefresh = rideTvRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutMrcTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutMrcTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.ride_layout_mrc_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order ivRideRefresh, llRideCodeRefreshTips, rideTvRefresh, and the first
   * null ends the block; a tree lacking only ride_tv_refresh yields "Missing required view with
   * ID: rideTvRefresh".
   */
  @NonNull
  public static RideLayoutMrcTipsBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    missingId: {
      missingId = "ivRideRefresh";
      ImageView ivRideRefresh = rootView.findViewById(R.id.iv_ride_refresh);
      if (ivRideRefresh == null) {
        break missingId;
      }

      missingId = "llRideCodeRefreshTips";
      LinearLayout llRideCodeRefreshTips = rootView.findViewById(R.id.ll_ride_code_refresh_tips);
      if (llRideCodeRefreshTips == null) {
        break missingId;
      }

      missingId = "rideTvRefresh";
      TextView rideTvRefresh = rootView.findViewById(R.id.ride_tv_refresh);
      if (rideTvRefresh == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; llRideCodeRefreshTips shares
      // that type but is a separate lookup.
      return new RideLayoutMrcTipsBinding((LinearLayout) rootView, ivRideRefresh,
          llRideCodeRefreshTips, rideTvRefresh);
    }
    // Reachable only through a break, so missingId names the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
