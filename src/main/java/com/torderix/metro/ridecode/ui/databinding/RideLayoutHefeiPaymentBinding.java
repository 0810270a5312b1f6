/*
 * Binds ride_layout_hefei_payment, a LinearLayout whose tree contains a divider, a
 * ConstraintLayout, a payment logo image, an arrow image and a title text. inflate creates the
 * tree and passes its root to bind. bind finds the five children by id in the order divider,
 * ivArrow, ivPaymentLogo, paymentCl, tvPaymentTitle and builds the binding, or throws a
 * NullPointerException with the first id not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideLayoutHefeiPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * divider is typed as plain View, so any view class under that id satisfies the lookup and no
   * narrower type is required.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivPaymentLogo;

  @NonNull
  public final ConstraintLayout paymentCl;

  @NonNull
  public final TextView tvPaymentTitle;

  private RideLayoutHefeiPaymentBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView ivArrow, @NonNull ImageView ivPaymentLogo,
      @NonNull ConstraintLayout paymentCl, @NonNull TextView tvPaymentTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivArrow = ivArrow;
    this.ivPaymentLogo = ivPaymentLogo;
    this.paymentCl = paymentCl;
    this.tvPaymentTitle = tvPaymentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutHefeiPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutHefeiPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root and still lets a non-null parent supply layout
    // params. attachToParent true requires that parent.
    View root = inflater.inflate(R.layout.ride_layout_hefei_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideLayoutHefeiPaymentBinding bind(@NonNull View rootView) {

    String missingId;
    // missingId always names the lookup in progress, so the thrown message identifies the first
    // absent view. For example, if iv_payment_logo is absent, the message ends in ivPaymentLogo
    // and payment_cl and tv_payment_title are not searched.
    missingId: {
      missingId = "divider";
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "ivArrow";
      ImageView ivArrow = rootView.findViewById(R.id.iv_arrow);
      if (ivArrow == null) {
        break missingId;
      }

      missingId = "ivPaymentLogo";
      ImageView ivPaymentLogo = rootView.findViewById(R.id.iv_payment_logo);
      if (ivPaymentLogo == null) {
        break missingId;
      }

      missingId = "paymentCl";
      ConstraintLayout paymentCl = rootView.findViewById(R.id.payment_cl);
      if (paymentCl == null) {
        break missingId;
      }

      missingId = "tvPaymentTitle";
      TextView tvPaymentTitle = rootView.findViewById(R.id.tv_payment_title);
      if (tvPaymentTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast. ivArrow and ivPaymentLogo are both
      // ImageViews, so swapping them would compile; they must follow the constructor's parameter
      // order.
      return new RideLayoutHefeiPaymentBinding((LinearLayout) rootView, divider, ivArrow,
          ivPaymentLogo, paymentCl, tvPaymentTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
