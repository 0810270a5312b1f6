/*
 * Holds typed references to the two menu ImageViews and the menu TextView inside the
 * home_business_gridview124_small_icon_item layout. It uses the same view ids as the big-icon item
 * binding but inflates a different layout. inflate hands the new root to bind, which resolves the
 * three children in order and fails on the first one that is absent.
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

public final class HomeBusinessGridview124SmallIconItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivSub;

  @NonNull
  public final TextView tvMenu;

  private HomeBusinessGridview124SmallIconItemBinding(@NonNull RelativeLayout rootView,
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
  public static HomeBusinessGridview124SmallIconItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attach, so layout params from the layout root are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessGridview124SmallIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning this layout's root so that bind can search under it;
    // a separate addView attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.home_business_gridview124_small_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessGridview124SmallIconItemBinding bind(@NonNull View rootView) {
    // Tracks the field name of the first view that could not be found.
    String id;
    // id is reassigned before each lookup; when tv_menu is missing, for example, the exception
    // message reads "Missing required view with ID: tvMenu".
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

      // Throws ClassCastException when the given root is not a RelativeLayout.
      return new HomeBusinessGridview124SmallIconItemBinding((RelativeLayout) rootView, ivMenu,
          ivSub, tvMenu);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
