/*
 * Inflates the mine_business_linear_menu_view layout, or wraps an inflated view, and exposes its
 * root and the LineMenuView with ID mine_menu_view. Both inflate overloads end in bind, which
 * performs the single lookup and the cast of the root.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.mine.suzhou.component.LineMenuView;

public final class MineBusinessLinearMenuViewBinding implements ViewBinding {
  @NonNull
  private final LineMenuView rootView;

  @NonNull
  public final LineMenuView mineMenuView;

  private MineBusinessLinearMenuViewBinding(@NonNull LineMenuView rootView,
      @NonNull LineMenuView mineMenuView) {
    this.rootView = rootView;
    this.mineMenuView = mineMenuView;
  }

  @Override
  @NonNull
  public LineMenuView getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessLinearMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessLinearMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; addView attaches when asked, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_business_linear_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessLinearMenuViewBinding bind(@NonNull View rootView) {
    // findViewById checks the root first, so mineMenuView is the root itself when the root carries
    // ID mine_menu_view; otherwise it is a descendant.
    LineMenuView mineMenuView = rootView.findViewById(R.id.mine_menu_view);
    if (mineMenuView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("mineMenuView"));
    }
    // The cast throws ClassCastException unless the view passed to bind is a LineMenuView.
    return new MineBusinessLinearMenuViewBinding((LineMenuView) rootView, mineMenuView);
  }
}
