package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

/**
 * A view Binding class for the layout <code>R.layout.home_business_empty_item_order</code>.
 * <p>
 * The field names are derived from the <code>android:id</code> properties of views within the layout, converted to
 * camel case. For example, a view with id <code>address_line_1</code> results in a <code>addressLine1</code> field
 * in this class.
 * <p>
 * This class implements {@link ViewBinding}; an instance of this class is returned by
 * {@link #inflate(LayoutInflater)} and static {@link #inflate(LayoutInflater, ViewGroup, boolean)} methods.
 * To explicitly bind to an existing view, call {@link #bind(View)}.
 */
public final class HomeBusinessEmptyItemOrderBinding implements ViewBinding {
  /**
   * Layout root. The cast in bind() requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyLl;

  private HomeBusinessEmptyItemOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyLl) {
    this.rootView = rootView;
    this.emptyLl = emptyLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBusinessEmptyItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessEmptyItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params; attaching happens below only on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.home_business_empty_item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessEmptyItemOrderBinding bind(@NonNull View rootView) {
    // With a single required view, the check sits inline with no labelled block. The message is
    // still "Missing required view with ID: emptyLl".
    LinearLayout emptyLl = rootView.findViewById(R.id.empty_ll);
    if (emptyLl == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("emptyLl"));
    }

    // The root is cast after emptyLl is found, so a missing child is reported ahead of a wrong
    // root type.
    return new HomeBusinessEmptyItemOrderBinding((LinearLayout) rootView, emptyLl);
  }
}
