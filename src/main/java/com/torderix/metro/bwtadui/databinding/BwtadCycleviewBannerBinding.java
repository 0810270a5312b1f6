/*
 * Binds the bwtad_cycleview_banner layout: a FrameLayout root and the im_cycle ImageView inside
 * it. With only one required child, bind checks it directly instead of using a labeled block, and
 * throws a NullPointerException naming imCycle when it is absent.
 */
package com.torderix.metro.bwtadui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.R;

public final class BwtadCycleviewBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imCycle;

  private BwtadCycleviewBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView imCycle) {
    this.rootView = rootView;
    this.imCycle = imCycle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BwtadCycleviewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BwtadCycleviewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so it gets parent's layout params, then added to parent only when
    // attachToParent is true. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.bwtad_cycleview_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BwtadCycleviewBannerBinding bind(@NonNull View rootView) {
    ImageView imCycle = rootView.findViewById(R.id.im_cycle);
    if (imCycle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("imCycle"));
    }

    // The root must be a FrameLayout, or this cast throws a ClassCastException.
    return new BwtadCycleviewBannerBinding((FrameLayout) rootView, imCycle);
  }
}
