/*
 * Binds an inflated menu item layout whose LinearLayout root holds an icon ImageView and a title
 * TextView. Both inflate overloads inflate the layout without attaching it, add it to the parent
 * only on request, and pass the root to bind. bind looks up each child by ID in a fixed order,
 * then either builds the binding or throws, naming the first absent view.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class UibizItemviewScrollMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private UibizItemviewScrollMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibizItemviewScrollMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibizItemviewScrollMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than parent, which
    // is the view bind needs. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.uibiz_itemview_scroll_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibizItemviewScrollMenuBinding bind(@NonNull View rootView) {
    // Name of the first view that could not be found
    String missingId;
    // Each failed lookup breaks out to the throw with missingId already set. For example, if
    // iv_icon resolves but tv_title does not, the message ends in tvTitle.
    missingId: {
      missingId = "ivIcon";
      ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new UibizItemviewScrollMenuBinding((LinearLayout) rootView, ivIcon, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
