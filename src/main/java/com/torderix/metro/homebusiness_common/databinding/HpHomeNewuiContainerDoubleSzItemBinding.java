/*
 * Wraps a FrameLayout-rooted layout and exposes its single HomeHeadView child, looked up by the ID
 * topHeadView. The inflate overloads inflate the layout and pass the root to bind, which either
 * builds the holder or throws.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.head.HomeHeadView;

public final class HpHomeNewuiContainerDoubleSzItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HomeHeadView topHeadView;

  private HpHomeNewuiContainerDoubleSzItemBinding(@NonNull FrameLayout rootView,
      @NonNull HomeHeadView topHeadView) {
    this.rootView = rootView;
    this.topHeadView = topHeadView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpHomeNewuiContainerDoubleSzItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpHomeNewuiContainerDoubleSzItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterward, so parent still supplies layout params;
    // attachToParent true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.hp_home_newui_container_double_sz_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpHomeNewuiContainerDoubleSzItemBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "topHeadView";
      HomeHeadView topHeadView = rootView.findViewById(R.id.topHeadView);
      if (topHeadView == null) {
        // A missing view leads to the throw below, with "topHeadView" in its message.
        break missingId;
      }

      // The root must be a FrameLayout, or this cast fails with ClassCastException.
      return new HpHomeNewuiContainerDoubleSzItemBinding((FrameLayout) rootView, topHeadView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
