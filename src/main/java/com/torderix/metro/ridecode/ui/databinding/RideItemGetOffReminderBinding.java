/*
 * Gives typed access to an inflated layout: its root and one required child, both
 * GetOffReminderLayout. Both inflate methods end in bind, which also accepts a view that is
 * already inflated. bind looks the child up and throws a NullPointerException naming it when it is
 * absent.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.GetOffReminderLayout;

public final class RideItemGetOffReminderBinding implements ViewBinding {
  @NonNull
  private final GetOffReminderLayout rootView;

  @NonNull
  public final GetOffReminderLayout getOffReminderLayout;

  private RideItemGetOffReminderBinding(@NonNull GetOffReminderLayout rootView,
      @NonNull GetOffReminderLayout getOffReminderLayout) {
    this.rootView = rootView;
    this.getOffReminderLayout = getOffReminderLayout;
  }

  @Override
  @NonNull
  public GetOffReminderLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemGetOffReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemGetOffReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the inflated root, not the parent, while a given
    // parent still supplies layout parameters. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.ride_item_get_off_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemGetOffReminderBinding bind(@NonNull View rootView) {
    GetOffReminderLayout getOffReminderLayout =
        (GetOffReminderLayout) rootView.findViewById(R.id.getOffReminderLayout);
    if (getOffReminderLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("getOffReminderLayout"));
    }

    // The cast throws ClassCastException when the view given to bind is not a
    // GetOffReminderLayout.
    return new RideItemGetOffReminderBinding((GetOffReminderLayout) rootView, getOffReminderLayout);
  }
}
