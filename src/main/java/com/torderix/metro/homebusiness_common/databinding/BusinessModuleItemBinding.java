package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.views.IndicatorView;

/**
 * A view Binding class for the layout <code>R.layout.business_module_item</code>.
 * <p>
 * The field names are derived from the <code>android:id</code> properties of views within the layout, converted to
 * camel case. For example, a view with id <code>address_line_1</code> results in a <code>addressLine1</code> field
 * in this class.
 * <p>
 * This class implements {@link ViewBinding}; an instance of this class is returned by
 * {@link #inflate(LayoutInflater)} and static {@link #inflate(LayoutInflater, ViewGroup, boolean)} methods.
 * To explicitly bind to an existing view, call {@link #bind(View)}.
 */
public final class BusinessModuleItemBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot(). bind() casts the bound view to
   * LinearLayout, so the layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final ViewPager viewpager2;

  private BusinessModuleItemBinding(@NonNull LinearLayout rootView,
      @NonNull IndicatorView indicator, @NonNull ViewPager viewpager2) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessModuleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params. A caller
    // that adds the view later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessModuleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can build layout params; attaching is left to the step
    // below. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.business_module_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessModuleItemBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in this fixed order, and the first missing view ends the block. Its field name,
    // not its resource id, goes into the exception message.
    missingId: {
      missingId = "indicator";
      IndicatorView indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      missingId = "viewpager2";
      ViewPager viewpager2 = rootView.findViewById(R.id.viewpager2);
      if (viewpager2 == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root of any other type throws
      // ClassCastException here.
      return new BusinessModuleItemBinding((LinearLayout) rootView, indicator, viewpager2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
