/*
 * Binds the ride_layout_mrc_menu_multiple_line layout, whose root is itself a RecyclerView,
 * exposing that root and the view with the recyclerview ID; inflate creates the tree and hands its
 * root to bind.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideLayoutMrcMenuMultipleLineBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerview;

  private RideLayoutMrcMenuMultipleLineBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutMrcMenuMultipleLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutMrcMenuMultipleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_layout_mrc_menu_multiple_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideLayoutMrcMenuMultipleLineBinding bind(@NonNull View rootView) {
    // findViewById also checks the view it is called on, so if the root carries the recyclerview
    // ID this returns the root and both fields refer to the same object.
    RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
    if (recyclerview == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("recyclerview"));
    }
    // The bound view must be a RecyclerView, or this cast throws ClassCastException rather than
    // the missing-view message.
    return new RideLayoutMrcMenuMultipleLineBinding((RecyclerView) rootView, recyclerview);
  }
}
