/*
 * Wraps the ride_real_time_info_layout layout, a ConstraintLayout holding three TextViews. The
 * inflate overloads inflate the layout and call bind. bind resolves tvName, tvTime and tvToggle in
 * that order and either builds the instance or throws for the first one missing. The binding holds
 * only references and keeps no other state.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideRealTimeInfoLayoutBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot as a ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvToggle;

  private RideRealTimeInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull TextView tvToggle) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvToggle = tvToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideRealTimeInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideRealTimeInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses the parent to build layout parameters, and
    // attaching is done separately below; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.ride_real_time_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideRealTimeInfoLayoutBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Any null lookup breaks to the throw below; with tvName found but tvTime missing, the message
    // is "Missing required view with ID: tvTime".
    missingId: {
      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "tvToggle";
      TextView tvToggle = rootView.findViewById(R.id.tv_toggle);
      if (tvToggle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new RideRealTimeInfoLayoutBinding((ConstraintLayout) rootView, tvName, tvTime,
          tvToggle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
