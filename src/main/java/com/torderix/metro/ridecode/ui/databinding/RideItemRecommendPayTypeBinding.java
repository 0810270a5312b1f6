/*
 * Binds an ExposureConstraintLayout root that holds an ImageView, an inner
 * ExposureConstraintLayout and three TextViews. Inflation always ends in bind, which resolves the
 * five children one after another and builds the binding only when every lookup succeeds. The
 * first lookup that returns null stops the sequence and names that field in a
 * NullPointerException, so a constructed binding never holds a null view.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;

public final class RideItemRecommendPayTypeBinding implements ViewBinding {
  @NonNull
  private final ExposureConstraintLayout rootView;

  @NonNull
  public final ImageView ivRecommendPaymentLogo;

  /**
   * This field has the same type as the root but is found by id. It is the root itself only if the
   * root carries the ll_recommend_pay_type id, since findViewById also tests the view it is called
   * on.
   */
  @NonNull
  public final ExposureConstraintLayout llRecommendPayType;

  @NonNull
  public final TextView tvRecommendPayment;

  @NonNull
  public final TextView tvRecommendPaymentChange;

  @NonNull
  public final TextView tvRecommendPaymentTitle;

  private RideItemRecommendPayTypeBinding(@NonNull ExposureConstraintLayout rootView,
      @NonNull ImageView ivRecommendPaymentLogo,
      @NonNull ExposureConstraintLayout llRecommendPayType,
      @NonNull TextView tvRecommendPayment, @NonNull TextView tvRecommendPaymentChange,
      @NonNull TextView tvRecommendPaymentTitle) {
    this.rootView = rootView;
    this.ivRecommendPaymentLogo = ivRecommendPaymentLogo;
    this.llRecommendPayType = llRecommendPayType;
    this.tvRecommendPayment = tvRecommendPayment;
    this.tvRecommendPaymentChange = tvRecommendPaymentChange;
    this.tvRecommendPaymentTitle = tvRecommendPaymentTitle;
  }

  @Override
  @NonNull
  public ExposureConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemRecommendPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemRecommendPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.ride_item_recommend_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemRecommendPayTypeBinding bind(@NonNull View rootView) {
    // The name of the first view that could not be found is reported in the exception.
    String missingId;
    // missingId always names the lookup in progress, so breaking out lands on the throw with that
    // name. For instance, if the first three views exist but tv_recommend_payment_change does not,
    // the message ends in "tvRecommendPaymentChange" and the title is never searched.
    missingId: {
      missingId = "ivRecommendPaymentLogo";
      ImageView ivRecommendPaymentLogo =
          (ImageView) rootView.findViewById(R.id.iv_recommend_payment_logo);
      if (ivRecommendPaymentLogo == null) {
        break missingId;
      }

      missingId = "llRecommendPayType";
      ExposureConstraintLayout llRecommendPayType =
          (ExposureConstraintLayout) rootView.findViewById(R.id.ll_recommend_pay_type);
      if (llRecommendPayType == null) {
        break missingId;
      }

      missingId = "tvRecommendPayment";
      TextView tvRecommendPayment = (TextView) rootView.findViewById(R.id.tv_recommend_payment);
      if (tvRecommendPayment == null) {
        break missingId;
      }

      missingId = "tvRecommendPaymentChange";
      TextView tvRecommendPaymentChange =
          (TextView) rootView.findViewById(R.id.tv_recommend_payment_change);
      if (tvRecommendPaymentChange == null) {
        break missingId;
      }

      missingId = "tvRecommendPaymentTitle";
      TextView tvRecommendPaymentTitle =
          (TextView) rootView.findViewById(R.id.tv_recommend_payment_title);
      if (tvRecommendPaymentTitle == null) {
        break missingId;
      }

      // This is reached only after all five lookups have returned non-null views.
      return new RideItemRecommendPayTypeBinding((ExposureConstraintLayout) rootView,
          ivRecommendPaymentLogo, llRecommendPayType, tvRecommendPayment,
          tvRecommendPaymentChange, tvRecommendPaymentTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
