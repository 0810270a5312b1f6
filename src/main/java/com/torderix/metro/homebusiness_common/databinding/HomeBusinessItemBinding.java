/*
 * Binds the home_business_item layout, a LinearLayout that holds a TorderixTabIndicator and a
 * ViewPager, so callers can wire the two together through fields. inflate produces the root and
 * passes it to bind. bind finds the indicator first and then the pager, and builds the binding
 * only when both exist.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.torderix.business.widget.Indicator.TorderixTabIndicator;
import com.torderix.metro.homebusiness_common.R;

public final class HomeBusinessItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorderixTabIndicator bpTabIndicator;

  @NonNull
  public final ViewPager viewPager;

  private HomeBusinessItemBinding(@NonNull LinearLayout rootView,
      @NonNull TorderixTabIndicator bpTabIndicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bpTabIndicator = bpTabIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBusinessItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attaching is done separately; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.home_business_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessItemBinding bind(@NonNull View rootView) {
    // Tracks the field name of the first view that could not be found.
    String id;
    // If the indicator is missing, the pager is never looked up and the error names
    // "bpTabIndicator".
    missingId: {
      id = "bpTabIndicator";
      TorderixTabIndicator bpTabIndicator = rootView.findViewById(R.id.bpTabIndicator);
      if (bpTabIndicator == null) {
        break missingId;
      }

      id = "viewPager";
      ViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new HomeBusinessItemBinding((LinearLayout) rootView, bpTabIndicator, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
