/*
 * Binds a layout whose root and required child are both LineMenuView instances. Either inflate
 * method produces the root and hands it to bind, which finds the child and wraps both.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.LineMenuView;

public final class RideItemLineViewBinding implements ViewBinding {
  @NonNull
  private final LineMenuView rootView;

  @NonNull
  public final LineMenuView newLineMenuView;

  private RideItemLineViewBinding(@NonNull LineMenuView rootView,
      @NonNull LineMenuView newLineMenuView) {
    this.rootView = rootView;
    this.newLineMenuView = newLineMenuView;
  }

  @Override
  @NonNull
  public LineMenuView getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemLineViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemLineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_item_line_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemLineViewBinding bind(@NonNull View rootView) {
    // The lookup starts at the given view and searches its subtree. A null result stops binding
    // with the field name in the message.
    LineMenuView newLineMenuView = (LineMenuView) rootView.findViewById(R.id.new_line_menu_view);
    if (newLineMenuView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("newLineMenuView"));
    }

    return new RideItemLineViewBinding((LineMenuView) rootView, newLineMenuView);
  }
}
