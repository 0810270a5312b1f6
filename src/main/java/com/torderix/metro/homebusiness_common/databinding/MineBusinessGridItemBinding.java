/*
 * Inflates the mine_business_grid_item layout, or wraps a view already inflated from it, and keeps
 * typed references to its container, icon and title. Both inflate overloads end in bind, which
 * looks up each required view by ID in a fixed order and throws NullPointerException naming the
 * first one absent.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class MineBusinessGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItemContainer;

  @NonNull
  public final ImageView mineIvItemIcon;

  @NonNull
  public final TextView mineTvItemTitle;

  private MineBusinessGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemContainer, @NonNull ImageView mineIvItemIcon,
      @NonNull TextView mineTvItemTitle) {
    this.rootView = rootView;
    this.llItemContainer = llItemContainer;
    this.mineIvItemIcon = mineIvItemIcon;
    this.mineTvItemTitle = mineTvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; the addView
    // below does the attaching instead, and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.mine_business_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessGridItemBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingName;
    // Each step sets missingName before its lookup, so a break leaves the failing view's name:
    // with container and icon found but no title, the message ends in mineTvItemTitle.
    missingId: {
      missingName = "llItemContainer";
      LinearLayout llItemContainer = rootView.findViewById(R.id.ll_item_container);
      if (llItemContainer == null) {
        break missingId;
      }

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

      // The cast throws ClassCastException unless the root passed in is a LinearLayout.
      return new MineBusinessGridItemBinding((LinearLayout) rootView, llItemContainer,
          mineIvItemIcon, mineTvItemTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
