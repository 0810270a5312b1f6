/*
 * Binds the bwtad_full_banner_item layout: a ConstraintLayout root with two plain Views, an
 * ImageView, a VideoView and an inner ConstraintLayout with id root_view. Two fields hold layouts:
 * getRoot returns rootView_, the inflated top-level view, while the public rootView field holds
 * the child found by the root_view id. bind looks up the five children in field order and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.torderix.metro.bwtadui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.R;

public final class BwtadFullBannerItemBinding implements ViewBinding {
  /**
   * This is the view returned by getRoot. The underscore keeps it apart from the public rootView
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final View colorView;

  @NonNull
  public final View colorView2;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final VideoView playerView;

  @NonNull
  public final ConstraintLayout rootView;

  private BwtadFullBannerItemBinding(@NonNull ConstraintLayout rootView_, @NonNull View colorView,
      @NonNull View colorView2, @NonNull ImageView ivItem, @NonNull VideoView playerView,
      @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.colorView = colorView;
    this.colorView2 = colorView2;
    this.ivItem = ivItem;
    this.playerView = playerView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static BwtadFullBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BwtadFullBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, then added to parent only when attachToParent is true.
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.bwtad_full_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BwtadFullBannerItemBinding bind(@NonNull View rootView) {
    String missingName;
    // Each failed lookup breaks out of this block with missingName set to the field not found,
    // skipping the remaining lookups.
    missingId: {
      missingName = "colorView";
      View colorView = rootView.findViewById(R.id.color_view);
      if (colorView == null) {
        break missingId;
      }

      missingName = "colorView2";
      View colorView2 = rootView.findViewById(R.id.color_view2);
      if (colorView2 == null) {
        break missingId;
      }

      missingName = "ivItem";
      ImageView ivItem = rootView.findViewById(R.id.iv_item);
      if (ivItem == null) {
        break missingId;
      }

      missingName = "playerView";
      VideoView playerView = rootView.findViewById(R.id.player_view);
      if (playerView == null) {
        break missingId;
      }

      missingName = "rootView";
      // findViewById also checks the view itself. If the top-level layout carries the root_view
      // id, this field and rootView_ are the same object.
      ConstraintLayout rootViewLayout = rootView.findViewById(R.id.root_view);
      if (rootViewLayout == null) {
        break missingId;
      }

      // The top-level view must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new BwtadFullBannerItemBinding((ConstraintLayout) rootView, colorView, colorView2,
          ivItem, playerView, rootViewLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
