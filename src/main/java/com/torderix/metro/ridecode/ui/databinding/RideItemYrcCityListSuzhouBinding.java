/*
 * Binds the ride_item_yrc_city_list_suzhou layout. inflate turns the resource into a
 * RelativeLayout tree, and bind looks up the row container and the city TextView once, so callers
 * reach them through final fields instead of repeated lookups. bind is where both lookups happen
 * and where a missing view is reported.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideItemYrcCityListSuzhouBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlRideItem;

  @NonNull
  public final TextView tvCity;

  private RideItemYrcCityListSuzhouBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlRideItem, @NonNull TextView tvCity) {
    this.rootView = rootView;
    this.rlRideItem = rlRideItem;
    this.tvCity = tvCity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemYrcCityListSuzhouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemYrcCityListSuzhouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is what gets returned and bound. addView is called only when
    // attachToParent is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.ride_item_yrc_city_list_suzhou, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemYrcCityListSuzhouBinding bind(@NonNull View rootView) {

    // missingId is set to a view's name just before that view is looked up. A break out of the
    // labeled block therefore leaves it naming the first view not found. For example, if
    // rl_ride_item is present but tv_city is absent, the message ends in tvCity.
    String missingId;
    missingId: {
      missingId = "rlRideItem";
      RelativeLayout rlRideItem = rootView.findViewById(R.id.rl_ride_item);
      if (rlRideItem == null) {
        break missingId;
      }

      missingId = "tvCity";
      TextView tvCity = rootView.findViewById(R.id.tv_city);
      if (tvCity == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a RelativeLayout for the cast to
      // pass.
      return new RideItemYrcCityListSuzhouBinding((RelativeLayout) rootView, rlRideItem, tvCity);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
