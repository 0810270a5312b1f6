/*
 * Holds typed references to the seven child views of the ride_dialog_city_list_item layout, whose
 * root must be a RelativeLayout. inflate creates the view tree and hands it to bind. bind looks up
 * every child in a fixed order and either returns a fully populated holder or throws. Because the
 * private constructor is called only from bind, no field of an instance is null.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideDialogCityListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView ivCityIcon;

  @NonNull
  public final ImageView ivCityIcon2;

  @NonNull
  public final RelativeLayout ivCityIconRl;

  @NonNull
  public final ImageView ivHasOpened;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final TextView tvToOpen;

  private RideDialogCityListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomLine, @NonNull ImageView ivCityIcon, @NonNull ImageView ivCityIcon2,
      @NonNull RelativeLayout ivCityIconRl, @NonNull ImageView ivHasOpened,
      @NonNull TextView tvCityName, @NonNull TextView tvToOpen) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.ivCityIcon = ivCityIcon;
    this.ivCityIcon2 = ivCityIcon2;
    this.ivCityIconRl = ivCityIconRl;
    this.ivHasOpened = ivHasOpened;
    this.tvCityName = tvCityName;
    this.tvToOpen = tvToOpen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideDialogCityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideDialogCityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. Attaching is done by hand so
    // that the returned root is the item view, not the parent. Passing true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.ride_dialog_city_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideDialogCityListItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first records the field name in missingId and then breaks out of the labeled
    // block on null, so the throw below reports only the first absent view. For example, if
    // bottom_line and iv_city_icon resolve but iv_city_icon2 does not, the message ends in
    // ivCityIcon2.
    missingId: {
      missingId = "bottomLine";
      View bottomLine = rootView.findViewById(R.id.bottom_line);
      if (bottomLine == null) {
        break missingId;
      }

      missingId = "ivCityIcon";
      ImageView ivCityIcon = rootView.findViewById(R.id.iv_city_icon);
      if (ivCityIcon == null) {
        break missingId;
      }

      missingId = "ivCityIcon2";
      ImageView ivCityIcon2 = rootView.findViewById(R.id.iv_city_icon2);
      if (ivCityIcon2 == null) {
        break missingId;
      }

      missingId = "ivCityIconRl";
      RelativeLayout ivCityIconRl = rootView.findViewById(R.id.iv_city_icon_rl);
      if (ivCityIconRl == null) {
        break missingId;
      }

      missingId = "ivHasOpened";
      ImageView ivHasOpened = rootView.findViewById(R.id.iv_has_opened);
      if (ivHasOpened == null) {
        break missingId;
      }

      missingId = "tvCityName";
      TextView tvCityName = rootView.findViewById(R.id.tv_city_name);
      if (tvCityName == null) {
        break missingId;
      }

      missingId = "tvToOpen";
      TextView tvToOpen = rootView.findViewById(R.id.tv_to_open);
      if (tvToOpen == null) {
        break missingId;
      }

      // This point is reached only when all seven lookups succeeded. The cast throws
      // ClassCastException if the root view is not a RelativeLayout.
      return new RideDialogCityListItemBinding((RelativeLayout) rootView, bottomLine, ivCityIcon,
          ivCityIcon2, ivCityIconRl, ivHasOpened, tvCityName, tvToOpen);
    }
    // The reported name is the Java field name, not the resource name, so a missing tv_to_open
    // shows up as tvToOpen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
