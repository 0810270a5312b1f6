/*
 * Binds the home_business_news_layout layout, a FrameLayout that holds one NewsViewRoundCorner, to
 * a typed field. inflate creates the tree and calls bind, which requires the hp_news_round_corner
 * child and throws a NullPointerException naming "hpNewsRoundCorner" if it is absent.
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
import com.torderix.msx.uiwidget.components.news.NewsViewRoundCorner;

public final class HomeBusinessNewsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NewsViewRoundCorner hpNewsRoundCorner;

  private HomeBusinessNewsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull NewsViewRoundCorner hpNewsRoundCorner) {
    this.rootView = rootView;
    this.hpNewsRoundCorner = hpNewsRoundCorner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBusinessNewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessNewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the FrameLayout root as the return value by not attaching during inflation;
    // attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.home_business_news_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessNewsLayoutBinding bind(@NonNull View rootView) {
    // Tracks the field name of the first view that could not be found.
    String id;
    // With a single lookup the labelled block has one exit, so id can only be "hpNewsRoundCorner"
    // when the throw runs.
    missingId: {
      id = "hpNewsRoundCorner";
      NewsViewRoundCorner hpNewsRoundCorner = rootView.findViewById(R.id.hp_news_round_corner);
      if (hpNewsRoundCorner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new HomeBusinessNewsLayoutBinding((FrameLayout) rootView, hpNewsRoundCorner);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
