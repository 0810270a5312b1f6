/*
 * Wraps the menu container layout, whose root is a BwtMenuContainer, with one field for the
 * BwtMenuContainer found by the menu_container id. inflate creates the tree from the layout
 * resource and passes it to bind. bind throws NullPointerException naming "menuContainer" if that
 * id is not present.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer;

public final class RideContainerMenuBinding implements ViewBinding {
  @NonNull
  private final BwtMenuContainer rootView;

  /**
   * Since findViewById also checks the view it runs on, this field refers to the root itself
   * whenever the root has the menu_container id.
   */
  @NonNull
  public final BwtMenuContainer menuContainer;

  private RideContainerMenuBinding(@NonNull BwtMenuContainer rootView,
      @NonNull BwtMenuContainer menuContainer) {
    this.rootView = rootView;
    this.menuContainer = menuContainer;
  }

  @Override
  @NonNull
  public BwtMenuContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static RideContainerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideContainerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here, so the returned view is the layout root and
    // attaching happens separately.
    View root = inflater.inflate(R.layout.ride_container_menu, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return RideContainerMenuBinding.bind(root);
  }

  @NonNull
  public static RideContainerMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingId;
    missingId: {
      id = R.id.menu_container;
      BwtMenuContainer menuContainer = rootView.findViewById(id);
      if (menuContainer == null) {
        missingId = "menuContainer";
        break missingId;
      }

      // The cast requires a BwtMenuContainer root; any other type throws ClassCastException.
      return new RideContainerMenuBinding((BwtMenuContainer) rootView,
          menuContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
