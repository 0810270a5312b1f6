/*
 * Exposes the ConstraintLayout root of ride_layout_get_off_reminder together with a FrameLayout
 * container and two text views, tvMyJourney and tvTitle. The one-argument inflate delegates to the
 * three-argument one with no parent. That one inflates, optionally attaches, and then relies on
 * bind to find each child and throw a NullPointerException naming the first one not present.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideLayoutGetOffReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final TextView tvMyJourney;

  @NonNull
  public final TextView tvTitle;

  private RideLayoutGetOffReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull TextView tvMyJourney, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.tvMyJourney = tvMyJourney;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutGetOffReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not apply the root's layout_ attributes. The caller
    // supplies layout params when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutGetOffReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned view the layout root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ride_layout_get_off_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideLayoutGetOffReminderBinding bind(@NonNull View rootView) {

    String missingId;
    // Each name is stored in missingId before its lookup, so the exception reports the first
    // missing id in the order flContainer, tvMyJourney, tvTitle. If only tv_title is missing, the
    // message ends in tvTitle.
    missingId: {
      missingId = "flContainer";
      FrameLayout flContainer = rootView.findViewById(R.id.fl_container);
      if (flContainer == null) {
        break missingId;
      }

      missingId = "tvMyJourney";
      TextView tvMyJourney = rootView.findViewById(R.id.tv_my_journey);
      if (tvMyJourney == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for the cast to succeed. The two TextView arguments
      // share a type, so their order must match the constructor's parameter order.
      return new RideLayoutGetOffReminderBinding((ConstraintLayout) rootView, flContainer,
          tvMyJourney, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
