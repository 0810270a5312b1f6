/*
 * Wraps the bwtad_splash_view_new layout, exposing its RelativeLayout root and nine child views as
 * public final fields: four ImageViews, one LinearLayout, three RelativeLayouts and the tvSkip
 * TextView. Both inflate overloads end in bind, which is also the entry point for a tree inflated
 * elsewhere. bind looks the views up one by one and throws a NullPointerException naming the first
 * absent one, so a returned binding always holds all nine references and the root.
 */
package com.torderix.metro.bwtadui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.R;

public final class BwtadSplashViewNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivClickMore;

  @NonNull
  public final ImageView ivShake;

  @NonNull
  public final ImageView ivSwipe;

  @NonNull
  public final LinearLayout llClickToDetail;

  @NonNull
  public final RelativeLayout rlShakeToDetail;

  @NonNull
  public final RelativeLayout rlSplashRoot;

  @NonNull
  public final RelativeLayout rlSwipeToDetail;

  @NonNull
  public final TextView tvSkip;

  private BwtadSplashViewNewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAd,
      @NonNull ImageView ivClickMore, @NonNull ImageView ivShake, @NonNull ImageView ivSwipe,
      @NonNull LinearLayout llClickToDetail, @NonNull RelativeLayout rlShakeToDetail,
      @NonNull RelativeLayout rlSplashRoot, @NonNull RelativeLayout rlSwipeToDetail,
      @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.ivAd = ivAd;
    this.ivClickMore = ivClickMore;
    this.ivShake = ivShake;
    this.ivSwipe = ivSwipe;
    this.llClickToDetail = llClickToDetail;
    this.rlShakeToDetail = rlShakeToDetail;
    this.rlSplashRoot = rlSplashRoot;
    this.rlSwipeToDetail = rlSwipeToDetail;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BwtadSplashViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BwtadSplashViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root parent-compatible layout params while
    // leaving attachment to the addView step. That step needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bwtad_splash_view_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BwtadSplashViewNewBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    // The nine lookups run in declaration order. If only ivShake is missing, ivAd and ivClickMore
    // are found, missingId is left as ivShake, and the remaining six lookups are skipped.
    missingId: {
      missingId = "ivAd";
      ImageView ivAd = rootView.findViewById(R.id.ivAd);
      if (ivAd == null) {
        break missingId;
      }

      missingId = "ivClickMore";
      ImageView ivClickMore = rootView.findViewById(R.id.ivClickMore);
      if (ivClickMore == null) {
        break missingId;
      }

      missingId = "ivShake";
      ImageView ivShake = rootView.findViewById(R.id.ivShake);
      if (ivShake == null) {
        break missingId;
      }

      missingId = "ivSwipe";
      ImageView ivSwipe = rootView.findViewById(R.id.ivSwipe);
      if (ivSwipe == null) {
        break missingId;
      }

      missingId = "llClickToDetail";
      LinearLayout llClickToDetail = rootView.findViewById(R.id.llClickToDetail);
      if (llClickToDetail == null) {
        break missingId;
      }

      missingId = "rlShakeToDetail";
      RelativeLayout rlShakeToDetail = rootView.findViewById(R.id.rlShakeToDetail);
      if (rlShakeToDetail == null) {
        break missingId;
      }

      // findViewById also matches the view it is called on, so if rootView itself carries this id,
      // rlSplashRoot resolves to rootView rather than to a child.
      missingId = "rlSplashRoot";
      RelativeLayout rlSplashRoot = rootView.findViewById(R.id.rlSplashRoot);
      if (rlSplashRoot == null) {
        break missingId;
      }

      missingId = "rlSwipeToDetail";
      RelativeLayout rlSwipeToDetail = rootView.findViewById(R.id.rlSwipeToDetail);
      if (rlSwipeToDetail == null) {
        break missingId;
      }

      missingId = "tvSkip";
      TextView tvSkip = rootView.findViewById(R.id.tvSkip);
      if (tvSkip == null) {
        break missingId;
      }

      // The root cast assumes the bound view is a RelativeLayout. A different root type throws
      // ClassCastException even when all nine children were found.
      return new BwtadSplashViewNewBinding((RelativeLayout) rootView, ivAd, ivClickMore, ivShake,
          ivSwipe, llClickToDetail, rlShakeToDetail, rlSplashRoot, rlSwipeToDetail, tvSkip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
