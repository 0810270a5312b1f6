/*
 * Binds the single ImageView iv_item of ride_ticket_buy_item_layout under a FrameLayout root,
 * reached by inflating through either overload or by binding an existing view.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideTicketBuyItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivItem;

  private RideTicketBuyItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivItem) {
    this.rootView = rootView;
    this.ivItem = ivItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideTicketBuyItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideTicketBuyItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the item's own root rather than parent.
    View root = inflater.inflate(R.layout.ride_ticket_buy_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideTicketBuyItemLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // With one required view the block has one exit: a null iv_item lookup breaks out, and the
    // throw reports "ivItem".
    missingId: {
      missingId = "ivItem";
      ImageView ivItem = rootView.findViewById(R.id.iv_item);
      if (ivItem == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast even when iv_item was found.
      return new RideTicketBuyItemLayoutBinding((FrameLayout) rootView, ivItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
