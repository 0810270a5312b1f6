/*
 * Binds the bwtad_cycle_view layout: a RelativeLayout root holding a ViewPager, a close ImageView,
 * two inner RelativeLayouts, a plain View and a LinearLayout. inflate creates the layout and
 * passes it to bind. bind fetches the six children by id in field order and builds the binding
 * only when all of them are found. Otherwise it throws a NullPointerException naming the first
 * missing field.
 */
package com.torderix.metro.bwtadui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.torderix.metro.bwtadui.R;

public final class BwtadCycleViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adRl;

  @NonNull
  public final ViewPager advPager;

  @NonNull
  public final ImageView ivBannerClose;

  @NonNull
  public final RelativeLayout rlSingleSdv;

  @NonNull
  public final View vLine;

  @NonNull
  public final LinearLayout viewGroup;

  private BwtadCycleViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adRl,
      @NonNull ViewPager advPager, @NonNull ImageView ivBannerClose,
      @NonNull RelativeLayout rlSingleSdv, @NonNull View vLine, @NonNull LinearLayout viewGroup) {
    this.rootView = rootView;
    this.adRl = adRl;
    this.advPager = advPager;
    this.ivBannerClose = ivBannerClose;
    this.rlSingleSdv = rlSingleSdv;
    this.vLine = vLine;
    this.viewGroup = viewGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BwtadCycleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BwtadCycleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent, which must be non-null when attachToParent is
    // true, receives the view by addView instead.
    View root = inflater.inflate(R.layout.bwtad_cycle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BwtadCycleViewBinding bind(@NonNull View rootView) {
    String missingName;
    // Each lookup records its field name before searching, so a break leaves missingName pointing
    // at the view that was not found.
    missingId: {
      missingName = "adRl";
      RelativeLayout adRl = rootView.findViewById(R.id.ad_rl);
      if (adRl == null) {
        break missingId;
      }

      missingName = "advPager";
      ViewPager advPager = rootView.findViewById(R.id.adv_pager);
      if (advPager == null) {
        break missingId;
      }

      missingName = "ivBannerClose";
      ImageView ivBannerClose = rootView.findViewById(R.id.iv_banner_close);
      if (ivBannerClose == null) {
        break missingId;
      }

      missingName = "rlSingleSdv";
      RelativeLayout rlSingleSdv = rootView.findViewById(R.id.rl_single_sdv);
      if (rlSingleSdv == null) {
        break missingId;
      }

      missingName = "vLine";
      View vLine = rootView.findViewById(R.id.v_line);
      if (vLine == null) {
        break missingId;
      }

      missingName = "viewGroup";
      // This id is not in snake case, so the field name matches it directly.
      LinearLayout viewGroup = rootView.findViewById(R.id.viewGroup);
      if (viewGroup == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root must be a RelativeLayout, or the cast
      // throws.
      return new BwtadCycleViewBinding((RelativeLayout) rootView, adRl, advPager, ivBannerClose,
          rlSingleSdv, vLine, viewGroup);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
