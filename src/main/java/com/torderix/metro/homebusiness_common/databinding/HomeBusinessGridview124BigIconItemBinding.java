/*
 * Gives callers typed access to the two ImageViews and the TextView inside the
 * home_business_gridview124_big_icon_item layout. The inflate overloads create the view tree and
 * pass its root to bind; bind can also wrap a view that already exists. bind looks up each child
 * by id in a fixed order and builds the immutable binding only when all of them are found.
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

public final class HomeBusinessGridview124BigIconItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivSub;

  @NonNull
  public final TextView tvMenu;

  private HomeBusinessGridview124BigIconItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMenu, @NonNull ImageView ivSub, @NonNull TextView tvMenu) {
    this.rootView = rootView;
    this.ivMenu = ivMenu;
    this.ivSub = ivSub;
    this.tvMenu = tvMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBusinessGridview124BigIconItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessGridview124BigIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, and bind needs that
    // root; a non-null parent still supplies layout params. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_business_gridview124_big_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessGridview124BigIconItemBinding bind(@NonNull View rootView) {
    // Tracks the field name of the first view that could not be found.
    String id;
    // Each lookup first records its field name in id, so a break leaves id naming the view that
    // was missing. For example, if iv_sub is absent, the message ends in "ivSub".
    missingId: {
      id = "ivMenu";
      ImageView ivMenu = rootView.findViewById(R.id.iv_menu);
      if (ivMenu == null) {
        break missingId;
      }

      id = "ivSub";
      ImageView ivSub = rootView.findViewById(R.id.iv_sub);
      if (ivSub == null) {
        break missingId;
      }

      id = "tvMenu";
      TextView tvMenu = rootView.findViewById(R.id.tv_menu);
      if (tvMenu == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new HomeBusinessGridview124BigIconItemBinding((RelativeLayout) rootView, ivMenu, ivSub,
          tvMenu);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
