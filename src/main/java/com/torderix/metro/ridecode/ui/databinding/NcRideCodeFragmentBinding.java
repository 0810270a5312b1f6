/*
 * Binds the nc_ride_code_fragment layout to fields for its tab layout, its ViewPager2 and a
 * RelativeLayout found by the root_view id, throwing on the first view that is missing.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.widget.CustomTabLayout;

public final class NcRideCodeFragmentBinding implements ViewBinding {
  /**
   * The inflated top view, which getRoot returns. It is kept apart from the public rootView field,
   * which holds the view found by id.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Found by findViewById, which also matches the top view itself. If the top element carries
   * root_view, this field and getRoot() refer to the same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private NcRideCodeFragmentBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout rootView, @NonNull CustomTabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NcRideCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NcRideCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually afterwards, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.nc_ride_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NcRideCodeFragmentBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingName;
    // missingName is set before each lookup. If tabLayout is absent, the block exits with
    // "tabLayout" and viewPager is never searched.
    missingId: {
      missingName = "rootView";
      RelativeLayout rootViewLayout = (RelativeLayout) rootView.findViewById(R.id.root_view);
      if (rootViewLayout == null) {
        break missingId;
      }

      missingName = "tabLayout";
      CustomTabLayout tabLayout = (CustomTabLayout) rootView.findViewById(R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      missingName = "viewPager";
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      return new NcRideCodeFragmentBinding((RelativeLayout) rootView, rootViewLayout, tabLayout,
          viewPager);
    }
    // Reached only by a break, and names the first view in lookup order that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
