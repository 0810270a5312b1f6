/*
 * Binds a layout whose root and single required child are both ScrollMenuLayout. Both inflate
 * methods hand the new root to bind. bind finds the child by id, throws a NullPointerException
 * naming it when it is absent, and otherwise wraps root and child.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.widget.ScrollMenuLayout;

public final class RideItemScrollMenuBinding implements ViewBinding {
  @NonNull
  private final ScrollMenuLayout rootView;

  @NonNull
  public final ScrollMenuLayout scrollMenuLayout;

  private RideItemScrollMenuBinding(@NonNull ScrollMenuLayout rootView,
      @NonNull ScrollMenuLayout scrollMenuLayout) {
    this.rootView = rootView;
    this.scrollMenuLayout = scrollMenuLayout;
  }

  @Override
  @NonNull
  public ScrollMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemScrollMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemScrollMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource is inflated unattached so that the return value is the new root, not the
    // parent.
    View root = inflater.inflate(R.layout.ride_item_scroll_menu, parent, false);
    // Attaching is done here instead, and a true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemScrollMenuBinding bind(@NonNull View rootView) {
    ScrollMenuLayout scrollMenuLayout =
        (ScrollMenuLayout) rootView.findViewById(R.id.scrollMenuLayout);
    if (scrollMenuLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("scrollMenuLayout"));
    }

    // The cast throws ClassCastException unless the bound view is a ScrollMenuLayout.
    return new RideItemScrollMenuBinding((ScrollMenuLayout) rootView, scrollMenuLayout);
  }
}
