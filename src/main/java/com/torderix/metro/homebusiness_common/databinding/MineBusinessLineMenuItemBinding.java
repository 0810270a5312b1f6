/*
 * Inflates the mine_business_line_menu_item layout, or wraps an inflated view, and holds typed
 * references to its item icon and title. Both inflate overloads funnel into bind, which looks the
 * two views up by ID, icon first, and throws NullPointerException naming whichever is missing
 * first; the root must be a RelativeLayout.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class MineBusinessLineMenuItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mineIvItemIcon;

  @NonNull
  public final TextView mineTvItemTitle;

  private MineBusinessLineMenuItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mineIvItemIcon, @NonNull TextView mineTvItemTitle) {
    this.rootView = rootView;
    this.mineIvItemIcon = mineIvItemIcon;
    this.mineTvItemTitle = mineTvItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessLineMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessLineMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so the parent only shapes layout
    // params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_business_line_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessLineMenuItemBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingName;
    // missingName is set before each lookup, so if both views are absent the message names only
    // mineIvItemIcon, the first one checked.
    missingId: {
      missingName = "mineIvItemIcon";
      ImageView mineIvItemIcon = rootView.findViewById(R.id.mine_iv_item_icon);
      if (mineIvItemIcon == null) {
        break missingId;
      }

      missingName = "mineTvItemTitle";
      TextView mineTvItemTitle = rootView.findViewById(R.id.mine_tv_item_title);
      if (mineTvItemTitle == null) {
        break missingId;
      }

      return new MineBusinessLineMenuItemBinding((RelativeLayout) rootView, mineIvItemIcon,
          mineTvItemTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
