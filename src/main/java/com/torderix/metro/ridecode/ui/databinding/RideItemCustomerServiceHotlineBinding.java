/*
 * Gives typed access to a layout whose root is a ConstraintLayout containing a ConstraintLayout
 * with the id cl_customer_service_hotline and two TextViews, tv_content and tv_phone. bind checks
 * them in that order and builds the binding only when all three exist. The first missing view is
 * named in the NullPointerException that bind throws. inflate passes its freshly inflated root
 * straight to bind.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

/**
 * 客服热线视图
 */
public final class RideItemCustomerServiceHotlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Because findViewById also matches the view it is called on, this is the root itself when the
   * root has this id, and a nested ConstraintLayout otherwise.
   */
  @NonNull
  public final ConstraintLayout clCustomerServiceHotline;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPhone;

  private RideItemCustomerServiceHotlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCustomerServiceHotline, @NonNull TextView tvContent,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.clCustomerServiceHotline = clCustomerServiceHotline;
    this.tvContent = tvContent;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemCustomerServiceHotlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemCustomerServiceHotlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; it is attached by hand below, so bind
    // always gets the root rather than the parent.
    View root = inflater.inflate(R.layout.ride_item_customer_service_hotline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemCustomerServiceHotlineBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; missingId then holds its field name.
    String missingId;
    missingId: {
      missingId = "clCustomerServiceHotline";
      // A view with this id that is not a ConstraintLayout makes the assignment throw
      // ClassCastException, and it is not reported as missing.
      ConstraintLayout clCustomerServiceHotline =
          rootView.findViewById(R.id.cl_customer_service_hotline);
      if (clCustomerServiceHotline == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "tvPhone";
      TextView tvPhone = rootView.findViewById(R.id.tv_phone);
      if (tvPhone == null) {
        break missingId;
      }

      return new RideItemCustomerServiceHotlineBinding((ConstraintLayout) rootView,
          clCustomerServiceHotline, tvContent, tvPhone);
    }
    // Example: with tv_content present but tv_phone absent, the message reads "Missing required
    // view with ID: tvPhone".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
