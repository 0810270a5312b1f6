/*
 * Binds a grid menu section, a title text, a plain view named line and a RecyclerView, after
 * inflating mine_suzhou_grid_view_layout or from an existing tree. bind looks up the three
 * children by ID in that order and returns a binding rooted at the LinearLayout, or throws for the
 * first one missing.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class MineSuzhouGridViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gridMenuTitle;

  @NonNull
  public final View line;

  /**
   * This class binds only the RecyclerView itself; it sets no adapter or layout manager, so the
   * caller must supply them.
   */
  @NonNull
  public final RecyclerView mineRlMenuContainer;

  private MineSuzhouGridViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView gridMenuTitle, @NonNull View line,
      @NonNull RecyclerView mineRlMenuContainer) {
    this.rootView = rootView;
    this.gridMenuTitle = gridMenuTitle;
    this.line = line;
    this.mineRlMenuContainer = mineRlMenuContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineSuzhouGridViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineSuzhouGridViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here, and addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_suzhou_grid_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineSuzhouGridViewLayoutBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one names the exception.
    String missingId;
    missingId: {
      missingId = "gridMenuTitle";
      TextView gridMenuTitle = rootView.findViewById(R.id.grid_menu_title);
      if (gridMenuTitle == null) {
        break missingId;
      }

      missingId = "line";
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      missingId = "mineRlMenuContainer";
      RecyclerView mineRlMenuContainer = rootView.findViewById(R.id.mine_rl_menu_container);
      if (mineRlMenuContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout; all three children are known to be non-null at this
      // point.
      return new MineSuzhouGridViewLayoutBinding((LinearLayout) rootView, gridMenuTitle, line,
          mineRlMenuContainer);
    }
    // For example, without mine_rl_menu_container the message ends in "mineRlMenuContainer".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
