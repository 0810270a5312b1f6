package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.toolbar.HomeBusinessToolbarMsx;

/**
 * A view Binding class for the layout <code>R.layout.home_business_container_simple</code>.
 * <p>
 * The field names are derived from the <code>android:id</code> properties of views within the layout, converted to
 * camel case. For example, a view with id <code>address_line_1</code> results in a <code>addressLine1</code> field
 * in this class.
 * <p>
 * This class implements {@link ViewBinding}; an instance of this class is returned by
 * {@link #inflate(LayoutInflater)} and static {@link #inflate(LayoutInflater, ViewGroup, boolean)} methods.
 * To explicitly bind to an existing view, call {@link #bind(View)}.
 */
public final class HomeBusinessContainerSimpleBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot(). bind() casts to LinearLayout, so the root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView menuRv2;

  /**
   * Child with id root_view2, a LinearLayout separate from the root. getRoot() never returns it.
   */
  @NonNull
  public final LinearLayout rootView2;

  @NonNull
  public final HomeBusinessToolbarMsx viewToolbarMsx2;

  private HomeBusinessContainerSimpleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView menuRv2, @NonNull LinearLayout rootView2,
      @NonNull HomeBusinessToolbarMsx viewToolbarMsx2) {
    this.rootView = rootView;
    this.menuRv2 = menuRv2;
    this.rootView2 = rootView2;
    this.viewToolbarMsx2 = viewToolbarMsx2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBusinessContainerSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessContainerSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent only for layout params. The returned root is unattached unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_business_container_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessContainerSimpleBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // The three lookups run in this order. A missing menu_rv2 is reported even if the other two
    // are also absent.
    missingId: {
      missingId = "menuRv2";
      RecyclerView menuRv2 = rootView.findViewById(R.id.menu_rv2);
      if (menuRv2 == null) {
        break missingId;
      }

      missingId = "rootView2";
      LinearLayout rootView2 = rootView.findViewById(R.id.root_view2);
      if (rootView2 == null) {
        break missingId;
      }

      missingId = "viewToolbarMsx2";
      HomeBusinessToolbarMsx viewToolbarMsx2 = rootView.findViewById(R.id.view_toolbar_msx2);
      if (viewToolbarMsx2 == null) {
        break missingId;
      }

      // Reached only after every child is found; the final cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new HomeBusinessContainerSimpleBinding((LinearLayout) rootView, menuRv2, rootView2,
          viewToolbarMsx2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
