/*
 * Binds ride_layout_get_off_reminder_setting: a ConstraintLayout root with text views for the
 * drop-off point, a go-to-settings action and the pick-up point. inflate creates the tree and
 * passes it to bind. bind resolves each text view by id once and returns a binding holding them,
 * or throws a NullPointerException naming the first id that is not found.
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

public final class RideLayoutGetOffReminderSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDropOffPoint;

  @NonNull
  public final TextView tvGoSetting;

  @NonNull
  public final TextView tvPickUpPoint;

  private RideLayoutGetOffReminderSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDropOffPoint, @NonNull TextView tvGoSetting,
      @NonNull TextView tvPickUpPoint) {
    this.rootView = rootView;
    this.tvDropOffPoint = tvDropOffPoint;
    this.tvGoSetting = tvGoSetting;
    this.tvPickUpPoint = tvPickUpPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutGetOffReminderSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_ attributes are not applied
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutGetOffReminderSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself. addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.ride_layout_get_off_reminder_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideLayoutGetOffReminderSettingBinding bind(@NonNull View rootView) {

    String missingId;
    // Lookups run in the order tvDropOffPoint, tvGoSetting, tvPickUpPoint, each preceded by
    // storing its name. For example, if tv_go_setting is missing, the message ends in tvGoSetting
    // and tv_pick_up_point is never searched.
    missingId: {
      missingId = "tvDropOffPoint";
      TextView tvDropOffPoint = rootView.findViewById(R.id.tv_drop_off_point);
      if (tvDropOffPoint == null) {
        break missingId;
      }

      missingId = "tvGoSetting";
      TextView tvGoSetting = rootView.findViewById(R.id.tv_go_setting);
      if (tvGoSetting == null) {
        break missingId;
      }

      missingId = "tvPickUpPoint";
      TextView tvPickUpPoint = rootView.findViewById(R.id.tv_pick_up_point);
      if (tvPickUpPoint == null) {
        break missingId;
      }

      // All three arguments are TextViews, so order is not checked by the compiler and must match
      // the constructor. The root must be a ConstraintLayout.
      return new RideLayoutGetOffReminderSettingBinding((ConstraintLayout) rootView,
          tvDropOffPoint, tvGoSetting, tvPickUpPoint);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
