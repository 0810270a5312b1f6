/*
 * Binds the ride_layout_ride_card_item layout, rooted at a ConstraintLayout, to an arrow image and
 * two text views found by ID. inflate builds the tree from that resource and passes the root to
 * bind, which either returns an instance holding all three views or throws naming the first one
 * missing.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideLayoutRideCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icRightArrow;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private RideLayoutRideCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icRightArrow, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icRightArrow = icRightArrow;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutRideCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from the inflater and the
    // container it joins must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutRideCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the card root; addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ride_layout_ride_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run icRightArrow, tvDesc, tvTitle; if ic_right_arrow is present but tv_desc is not,
   * the message reads "Missing required view with ID: tvDesc".
   */
  @NonNull
  public static RideLayoutRideCardItemBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    missingId: {
      missingId = "icRightArrow";
      ImageView icRightArrow = rootView.findViewById(R.id.ic_right_arrow);
      if (icRightArrow == null) {
        break missingId;
      }

      missingId = "tvDesc";
      TextView tvDesc = rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new RideLayoutRideCardItemBinding((ConstraintLayout) rootView, icRightArrow, tvDesc,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
