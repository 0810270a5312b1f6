/*
 * Binds the ride_layout_mrc_menu layout, whose root is a LinearLayout, to its one RecyclerView:
 * inflate builds the tree and passes the root to bind, which finds that view by ID and wraps both
 * references.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideLayoutMrcMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  private RideLayoutMrcMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutMrcMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutMrcMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; a manual addView follows and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ride_layout_mrc_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideLayoutMrcMenuBinding bind(@NonNull View rootView) {
    RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
    if (recyclerview == null) {
      // With a single required view, no labelled block is needed; the missing ID is thrown at
      // once.
      throw new NullPointerException("Missing required view with ID: ".concat("recyclerview"));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new RideLayoutMrcMenuBinding((LinearLayout) rootView, recyclerview);
  }
}
