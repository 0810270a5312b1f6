/*
 * Wraps a RelativeLayout-rooted layout and exposes two children: a background ImageView and a
 * BwtMenuContainer. The inflate overloads inflate the layout and pass the root to bind, which
 * looks up the children by ID in order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer;

public final class HpHomeNewuiContainerNewMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final BwtMenuContainer menuContainer;

  private HpHomeNewuiContainerNewMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bg, @NonNull BwtMenuContainer menuContainer) {
    this.rootView = rootView;
    this.bg = bg;
    this.menuContainer = menuContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeNewuiContainerNewMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeNewuiContainerNewMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterward, so parent still supplies layout params;
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.hp_home_newui_container_new_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeNewuiContainerNewMenuBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // bg is checked first, so if both views are missing the message reads "Missing required view
      // with ID: bg".
      missingId = "bg";
      ImageView bg = rootView.findViewById(R.id.bg);
      if (bg == null) {
        break missingId;
      }

      missingId = "menuContainer";
      BwtMenuContainer menuContainer = rootView.findViewById(R.id.menu_container);
      if (menuContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new HpHomeNewuiContainerNewMenuBinding((RelativeLayout) rootView, bg, menuContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
