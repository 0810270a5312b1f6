package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * A view Binding class for the layout <code>R.layout.grid_ads_item_layout</code>.
 * <p>
 * The field names are derived from the <code>android:id</code> properties of views within the layout, converted to
 * camel case. For example, a view with id <code>address_line_1</code> results in a <code>addressLine1</code> field
 * in this class.
 * <p>
 * This class implements {@link ViewBinding}; an instance of this class is returned by
 * {@link #inflate(LayoutInflater)} and static {@link #inflate(LayoutInflater, ViewGroup, boolean)} methods.
 * To explicitly bind to an existing view, call {@link #bind(View)}.
 */
public final class GridAdsItemLayoutBinding implements ViewBinding {
  /**
   * Outermost view of grid_ads_item_layout. It must be a ConstraintLayout, because bind() casts to
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView picSiv;

  private GridAdsItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView picSiv) {
    this.rootView = rootView;
    this.picSiv = picSiv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridAdsItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridAdsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root keep its layout_* attributes as
    // layout params.
    View root = inflater.inflate(R.layout.grid_ads_item_layout, parent, false);
    // Attaching is done by hand, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridAdsItemLayoutBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // The label block lets a failed lookup skip the return and fall through to the throw with
    // missingId already set.
    missingId: {
      missingId = "picSiv";
      ShapeableImageView picSiv = rootView.findViewById(R.id.pic_siv);
      if (picSiv == null) {
        break missingId;
      }

      // Reached only when pic_siv was found. A root that is not a ConstraintLayout throws
      // ClassCastException.
      return new GridAdsItemLayoutBinding((ConstraintLayout) rootView, picSiv);
    }
    // The message carries the field name: a layout without pic_siv gives "Missing required view
    // with ID: picSiv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
