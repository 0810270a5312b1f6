/*
 * Wraps the bwtad_splash_view layout and exposes its RelativeLayout root with the rlAdview,
 * sdvMain and tvSkip views. inflate builds the tree without attaching it, optionally adds it to
 * parent, then delegates to bind. bind resolves all three views before constructing the binding,
 * so callers never see a partly filled instance.
 */
package com.torderix.metro.bwtadui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.R;

public final class BwtadSplashViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlAdview;

  @NonNull
  public final ImageView sdvMain;

  @NonNull
  public final TextView tvSkip;

  private BwtadSplashViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlAdview, @NonNull ImageView sdvMain, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.rlAdview = rlAdview;
    this.sdvMain = sdvMain;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BwtadSplashViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BwtadSplashViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps parent's layout params without attaching the view, and the explicit
    // addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.bwtad_splash_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BwtadSplashViewBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    // Lookups run in field order and stop at the first gap. If both sdvMain and tvSkip are absent,
    // the exception names sdvMain and tvSkip is never searched.
    missingId: {
      missingId = "rlAdview";
      RelativeLayout rlAdview = rootView.findViewById(R.id.rl_adview);
      if (rlAdview == null) {
        break missingId;
      }

      missingId = "sdvMain";
      ImageView sdvMain = rootView.findViewById(R.id.sdv_main);
      if (sdvMain == null) {
        break missingId;
      }

      missingId = "tvSkip";
      TextView tvSkip = rootView.findViewById(R.id.tv_skip);
      if (tvSkip == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a RelativeLayout. Any other root type fails
      // here with ClassCastException rather than with the missing-view message.
      return new BwtadSplashViewBinding((RelativeLayout) rootView, rlAdview, sdvMain, tvSkip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
