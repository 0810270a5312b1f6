/*
 * Wraps the line item layout in one object, with a typed field for each of the five child views.
 * inflate builds the view tree from the layout resource and passes it to bind. bind can also be
 * called alone on a tree that already exists. It finds each child by id and throws if any is
 * absent, so a binding only exists with every field filled.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideCodeLineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final ConstraintLayout llItemContainer;

  @NonNull
  public final TextView tvItemSubtitle;

  @NonNull
  public final TextView tvItemTitle;

  private RideCodeLineItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemIcon,
      @NonNull ImageView ivRightArrow, @NonNull ConstraintLayout llItemContainer,
      @NonNull TextView tvItemSubtitle, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivRightArrow = ivRightArrow;
    this.llItemContainer = llItemContainer;
    this.tvItemSubtitle = tvItemSubtitle;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideCodeLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the inflated root at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideCodeLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than the parent.
    // The parent, when given, only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.ride_code_line_item, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return RideCodeLineItemBinding.bind(root);
  }

  @NonNull
  public static RideCodeLineItemBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingId;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. With both the icon and the
      // title absent, the message reads "Missing required view with ID: ivItemIcon" and the title
      // is never looked up.
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = rootView.findViewById(id);
      if (ivItemIcon == null) {
        missingId = "ivItemIcon";
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        missingId = "ivRightArrow";
        break missingId;
      }

      id = R.id.ll_item_container;
      ConstraintLayout llItemContainer = rootView.findViewById(id);
      if (llItemContainer == null) {
        missingId = "llItemContainer";
        break missingId;
      }

      id = R.id.tv_item_subtitle;
      TextView tvItemSubtitle = rootView.findViewById(id);
      if (tvItemSubtitle == null) {
        missingId = "tvItemSubtitle";
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = rootView.findViewById(id);
      if (tvItemTitle == null) {
        missingId = "tvItemTitle";
        break missingId;
      }

      // The cast requires the passed view to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after all five children were found.
      return new RideCodeLineItemBinding((ConstraintLayout) rootView, ivItemIcon, ivRightArrow,
          llItemContainer, tvItemSubtitle, tvItemTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
