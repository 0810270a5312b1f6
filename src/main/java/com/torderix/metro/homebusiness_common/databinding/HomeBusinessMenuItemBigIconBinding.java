/*
 * Binds the home_business_menu_item_big_icon layout, rooted in an ExposureRelativeLayout, to its
 * menu icon, sub icon, menu text and the view with the root_view id. inflate passes the created
 * root to bind. bind resolves the four ids in order and fails fast on the first one missing.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureRelativeLayout;

public final class HomeBusinessMenuItemBigIconBinding implements ViewBinding {
  /**
   * Holds the view given to bind and is what getRoot returns.
   */
  @NonNull
  private final ExposureRelativeLayout root;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivSub;

  /**
   * Holds the lookup of root_view. It is the same object as root when the layout root itself has
   * that id, because findViewById matches the receiver too.
   */
  @NonNull
  public final ExposureRelativeLayout rootView;

  @NonNull
  public final TextView tvMenu;

  private HomeBusinessMenuItemBigIconBinding(@NonNull ExposureRelativeLayout root,
      @NonNull ImageView ivMenu, @NonNull ImageView ivSub, @NonNull ExposureRelativeLayout rootView,
      @NonNull TextView tvMenu) {
    this.root = root;
    this.ivMenu = ivMenu;
    this.ivSub = ivSub;
    this.rootView = rootView;
    this.tvMenu = tvMenu;
  }

  @Override
  @NonNull
  public ExposureRelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomeBusinessMenuItemBigIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessMenuItemBigIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag given to inflate is always false, so the item root comes back for bind;
    // attachToParent is honoured by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.home_business_menu_item_big_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessMenuItemBigIconBinding bind(@NonNull View rootView) {
    // Tracks the field name of the first view that could not be found.
    String id;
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

      // root_view is looked up third. A layout without it fails with "rootView" even if tv_menu is
      // also missing.
      id = "rootView";
      ExposureRelativeLayout rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      id = "tvMenu";
      TextView tvMenu = rootView.findViewById(R.id.tv_menu);
      if (tvMenu == null) {
        break missingId;
      }

      // The searched view must be an ExposureRelativeLayout, or this cast throws
      // ClassCastException.
      return new HomeBusinessMenuItemBigIconBinding((ExposureRelativeLayout) rootView, ivMenu, ivSub,
          rootView_, tvMenu);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
