/*
 * Binds the ride_layout_mrc_top_component layout to its FrameLayout root and a single
 * AutoPlayRecyclerView; inflate creates the tree and passes the root to bind, which resolves that
 * view by ID or throws.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.leochuan.AutoPlayRecyclerView;

/**
 * 乘车码界面顶部布局
 */
public final class RideLayoutMrcTopComponentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoPlayRecyclerView autoPlayRecyclerView;

  private RideLayoutMrcTopComponentBinding(@NonNull FrameLayout rootView,
      @NonNull AutoPlayRecyclerView autoPlayRecyclerView) {
    this.rootView = rootView;
    this.autoPlayRecyclerView = autoPlayRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutMrcTopComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutMrcTopComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, is returned; the optional addView
    // that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.ride_layout_mrc_top_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideLayoutMrcTopComponentBinding bind(@NonNull View rootView) {
    // With only one required view, no labelled block is used: a missing ID throws immediately,
    // naming autoPlayRecyclerView.
    AutoPlayRecyclerView autoPlayRecyclerView = rootView.findViewById(R.id.autoPlayRecyclerView);
    if (autoPlayRecyclerView == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat("autoPlayRecyclerView"));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new RideLayoutMrcTopComponentBinding((FrameLayout) rootView, autoPlayRecyclerView);
  }
}
