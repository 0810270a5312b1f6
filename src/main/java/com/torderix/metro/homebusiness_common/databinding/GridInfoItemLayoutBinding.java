package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * A view Binding class for the layout <code>R.layout.grid_info_item_layout</code>.
 * <p>
 * The field names are derived from the <code>android:id</code> properties of views within the layout, converted to
 * camel case. For example, a view with id <code>address_line_1</code> results in a <code>addressLine1</code> field
 * in this class.
 * <p>
 * This class implements {@link ViewBinding}; an instance of this class is returned by
 * {@link #inflate(LayoutInflater)} and static {@link #inflate(LayoutInflater, ViewGroup, boolean)} methods.
 * To explicitly bind to an existing view, call {@link #bind(View)}.
 */
public final class GridInfoItemLayoutBinding implements ViewBinding {
  /**
   * Layout root; the cast in bind() requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView picSiv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView titleTv;

  private GridInfoItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView picSiv, @NonNull TextView timeTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.picSiv = picSiv;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridInfoItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridInfoItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, a non-null parent only supplies layout params, and the returned
    // root has no parent.
    View root = inflater.inflate(R.layout.grid_info_item_layout, parent, false);
    // Attachment is manual, so passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridInfoItemLayoutBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Views are checked in the order picSiv, timeTv, titleTv. missingId is set before each lookup,
    // so it always names the view that failed.
    missingId: {
      missingId = "picSiv";
      ShapeableImageView picSiv = rootView.findViewById(R.id.pic_siv);
      if (picSiv == null) {
        break missingId;
      }

      missingId = "timeTv";
      TextView timeTv = rootView.findViewById(R.id.time_tv);
      if (timeTv == null) {
        break missingId;
      }

      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        break missingId;
      }

      // The cast comes last, so a missing child is reported before a wrong root type would be.
      return new GridInfoItemLayoutBinding((ConstraintLayout) rootView, picSiv, timeTv, titleTv);
    }
    // If both time_tv and title_tv are absent, only the first is reported: "Missing required view
    // with ID: timeTv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
