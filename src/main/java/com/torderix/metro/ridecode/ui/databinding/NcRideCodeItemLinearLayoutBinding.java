/*
 * Binds the nc_ride_code_item_linear_layout layout to its payment image and two marquee text
 * views, looking each up by id and throwing on the first one that is missing.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.notice.MarqueeTextView;

public final class NcRideCodeItemLinearLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPayment;

  @NonNull
  public final MarqueeTextView tvDesc;

  @NonNull
  public final MarqueeTextView tvTitle;

  /**
   * Private, so every instance comes from bind with all three views present.
   */
  private NcRideCodeItemLinearLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPayment, @NonNull MarqueeTextView tvDesc,
      @NonNull MarqueeTextView tvTitle) {
    this.rootView = rootView;
    this.ivPayment = ivPayment;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NcRideCodeItemLinearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached, so the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NcRideCodeItemLinearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to the parent by hand, so a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.nc_ride_code_item_linear_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NcRideCodeItemLinearLayoutBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingName;
    // Lookups run in the order ivPayment, tvDesc, tvTitle. A break leaves missingName on the first
    // one not found, for example "ivPayment" when iv_payment is absent, even if the others are
    // missing too.
    missingId: {
      missingName = "ivPayment";
      ImageView ivPayment = (ImageView) rootView.findViewById(R.id.iv_payment);
      if (ivPayment == null) {
        break missingId;
      }

      missingName = "tvDesc";
      MarqueeTextView tvDesc = (MarqueeTextView) rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        break missingId;
      }

      missingName = "tvTitle";
      MarqueeTextView tvTitle = (MarqueeTextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout.
      return new NcRideCodeItemLinearLayoutBinding((LinearLayout) rootView, ivPayment, tvDesc,
          tvTitle);
    }
    // Only a break reaches this line, because success returns inside the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
