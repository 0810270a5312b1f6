/*
 * Binds the ride_layout_suzhou_payment layout, rooted at a LinearLayout, to nine child views found
 * by ID, among them a divider, two images, an ExposureConstraintLayout, an AutoPlayRecyclerView
 * and four text views. inflate builds the tree from that resource and hands its root to bind,
 * which checks each lookup in order and passes all of them to the private constructor. The
 * resulting object only holds these references; it keeps no other state, and every field is
 * non-null because bind throws before construction if any view is absent.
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
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;
import com.leochuan.AutoPlayRecyclerView;

/**
 * 苏州本地支付的主view
 */
public final class RideLayoutSuzhouPaymentBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the view it receives; getRoot returns it without a
   * cast for callers.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so only View members are reachable on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivPaymentLogo;

  @NonNull
  public final ExposureConstraintLayout paymentCl;

  @NonNull
  public final AutoPlayRecyclerView recommendPayType;

  @NonNull
  public final TextView tvPaymentDiscount;

  @NonNull
  public final TextView tvPaymentTitle;

  @NonNull
  public final TextView tvSubway;

  @NonNull
  public final TextView tvTram;

  private RideLayoutSuzhouPaymentBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView ivArrow, @NonNull ImageView ivPaymentLogo,
      @NonNull ExposureConstraintLayout paymentCl,
      @NonNull AutoPlayRecyclerView recommendPayType, @NonNull TextView tvPaymentDiscount,
      @NonNull TextView tvPaymentTitle, @NonNull TextView tvSubway, @NonNull TextView tvTram) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivArrow = ivArrow;
    this.ivPaymentLogo = ivPaymentLogo;
    this.paymentCl = paymentCl;
    this.recommendPayType = recommendPayType;
    this.tvPaymentDiscount = tvPaymentDiscount;
    this.tvPaymentTitle = tvPaymentTitle;
    this.tvSubway = tvSubway;
    this.tvTram = tvTram;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutSuzhouPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes are not turned into LayoutParams until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutSuzhouPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, is returned and bound; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.ride_layout_suzhou_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The nine lookups run in field order from divider to tvTram, and the first null breaks out of
   * the block; for example, with the first four found but recommend_pay_type absent, missingId is
   * "recommendPayType" and the message reads "Missing required view with ID: recommendPayType".
   */
  @NonNull
  public static RideLayoutSuzhouPaymentBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    missingId: {
      missingId = "divider";
      // findViewById searches the root as well as its children, so this matches whichever view in
      // the tree first carries the divider ID.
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
      ExposureConstraintLayout paymentCl = rootView.findViewById(R.id.payment_cl);
      if (paymentCl == null) {
        break missingId;
      }

      missingId = "recommendPayType";
      // The found view must be an AutoPlayRecyclerView; a view of another type under this ID fails
      // on assignment with ClassCastException.
      AutoPlayRecyclerView recommendPayType = rootView.findViewById(R.id.recommend_pay_type);
      if (recommendPayType == null) {
        break missingId;
      }

      missingId = "tvPaymentDiscount";
      TextView tvPaymentDiscount = rootView.findViewById(R.id.tv_payment_discount);
      if (tvPaymentDiscount == null) {
        break missingId;
      }

      missingId = "tvPaymentTitle";
      TextView tvPaymentTitle = rootView.findViewById(R.id.tv_payment_title);
      if (tvPaymentTitle == null) {
        break missingId;
      }

      missingId = "tvSubway";
      TextView tvSubway = rootView.findViewById(R.id.tv_subway);
      if (tvSubway == null) {
        break missingId;
      }

      missingId = "tvTram";
      TextView tvTram = rootView.findViewById(R.id.tv_tram);
      if (tvTram == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the root must be a LinearLayout for this
      // cast.
      return new RideLayoutSuzhouPaymentBinding((LinearLayout) rootView, divider, ivArrow,
          ivPaymentLogo, paymentCl, recommendPayType, tvPaymentDiscount, tvPaymentTitle, tvSubway,
          tvTram);
    }
    // Reached only through a break, so missingId names the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
