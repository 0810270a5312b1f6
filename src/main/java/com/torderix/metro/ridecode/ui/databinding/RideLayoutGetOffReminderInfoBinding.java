/*
 * Binds ride_layout_get_off_reminder_info, whose ConstraintLayout root holds a RecyclerView and
 * three text views for the cancel action, a countdown and point information. inflate builds the
 * tree and calls bind. bind resolves the four children in declaration order and returns a binding
 * whose public final fields give direct access. This class only locates the RecyclerView and sets
 * nothing on it.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideLayoutGetOffReminderInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCancelReminder;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvPointInfo;

  private RideLayoutGetOffReminderInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCancelReminder,
      @NonNull TextView tvCountDown, @NonNull TextView tvPointInfo) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvCancelReminder = tvCancelReminder;
    this.tvCountDown = tvCountDown;
    this.tvPointInfo = tvPointInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutGetOffReminderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutGetOffReminderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, provides layout params during inflation. It is attached separately, so
    // it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.ride_layout_get_off_reminder_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideLayoutGetOffReminderInfoBinding bind(@NonNull View rootView) {

    String missingId;
    // missingId tracks the view being looked up, so a break reports exactly that view. For
    // example, with recyclerView and tv_cancel_reminder found but tv_count_down missing, the
    // message ends in tvCountDown, and tv_point_info is not checked.
    missingId: {
      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "tvCancelReminder";
      TextView tvCancelReminder = rootView.findViewById(R.id.tv_cancel_reminder);
      if (tvCancelReminder == null) {
        break missingId;
      }

      missingId = "tvCountDown";
      TextView tvCountDown = rootView.findViewById(R.id.tv_count_down);
      if (tvCountDown == null) {
        break missingId;
      }

      missingId = "tvPointInfo";
      TextView tvPointInfo = rootView.findViewById(R.id.tv_point_info);
      if (tvPointInfo == null) {
        break missingId;
      }

      // The constructor runs only when all four views were found. The three TextView arguments
      // share a type, so passing them out of order would still compile; they must follow the
      // parameter order.
      return new RideLayoutGetOffReminderInfoBinding((ConstraintLayout) rootView, recyclerView,
          tvCancelReminder, tvCountDown, tvPointInfo);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
