/*
 * Binds the home_business_item_order layout, whose root is an ExposureConstraintLayout, to typed
 * fields for its order title, id, count and price texts, its discount and goods-info rows, and its
 * ShapeableImageView icon. inflate creates the tree and calls bind; bind looks up nine children in
 * a fixed order and constructs the binding only when every one is present. getRoot returns the
 * view passed to bind, while the public rootView field holds the separate lookup of the root_view
 * id.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class HomeBusinessItemOrderBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, which getRoot returns; this is distinct from the public
   * rootView field.
   */
  @NonNull
  private final ExposureConstraintLayout root;

  @NonNull
  public final LinearLayout goodsDiscountLl;

  @NonNull
  public final TextView goodsDiscountTitle;

  @NonNull
  public final LinearLayout goodsInfoLl;

  @NonNull
  public final ShapeableImageView iconSiv;

  @NonNull
  public final TextView orderCountTv;

  @NonNull
  public final TextView orderIdTv;

  @NonNull
  public final TextView orderPriceTv;

  @NonNull
  public final TextView orderTitleTv;

  /**
   * Holds the result of looking up root_view. findViewById also checks the view it is called on,
   * so if the layout root carries that id, this field and getRoot refer to the same object.
   */
  @NonNull
  public final ExposureConstraintLayout rootView;

  private HomeBusinessItemOrderBinding(@NonNull ExposureConstraintLayout root,
      @NonNull LinearLayout goodsDiscountLl, @NonNull TextView goodsDiscountTitle,
      @NonNull LinearLayout goodsInfoLl, @NonNull ShapeableImageView iconSiv,
      @NonNull TextView orderCountTv, @NonNull TextView orderIdTv, @NonNull TextView orderPriceTv,
      @NonNull TextView orderTitleTv, @NonNull ExposureConstraintLayout rootView) {
    this.root = root;
    this.goodsDiscountLl = goodsDiscountLl;
    this.goodsDiscountTitle = goodsDiscountTitle;
    this.goodsInfoLl = goodsInfoLl;
    this.iconSiv = iconSiv;
    this.orderCountTv = orderCountTv;
    this.orderIdTv = orderIdTv;
    this.orderPriceTv = orderPriceTv;
    this.orderTitleTv = orderTitleTv;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ExposureConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomeBusinessItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the item root that bind searches.
    // Attaching is done afterward, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.home_business_item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessItemOrderBinding bind(@NonNull View rootView) {
    // Tracks the field name of the first view that could not be found.
    String id;
    // The lookups run in field order, and each one sets id first; for example, a layout lacking
    // order_price_tv but having every earlier view fails with "orderPriceTv".
    missingId: {
      id = "goodsDiscountLl";
      LinearLayout goodsDiscountLl = rootView.findViewById(R.id.goods_discount_ll);
      if (goodsDiscountLl == null) {
        break missingId;
      }

      id = "goodsDiscountTitle";
      TextView goodsDiscountTitle = rootView.findViewById(R.id.goods_discount_title);
      if (goodsDiscountTitle == null) {
        break missingId;
      }

      id = "goodsInfoLl";
      LinearLayout goodsInfoLl = rootView.findViewById(R.id.goods_info_ll);
      if (goodsInfoLl == null) {
        break missingId;
      }

      id = "iconSiv";
      ShapeableImageView iconSiv = rootView.findViewById(R.id.icon_siv);
      if (iconSiv == null) {
        break missingId;
      }

      id = "orderCountTv";
      TextView orderCountTv = rootView.findViewById(R.id.order_count_tv);
      if (orderCountTv == null) {
        break missingId;
      }

      id = "orderIdTv";
      TextView orderIdTv = rootView.findViewById(R.id.order_id_tv);
      if (orderIdTv == null) {
        break missingId;
      }

      id = "orderPriceTv";
      TextView orderPriceTv = rootView.findViewById(R.id.order_price_tv);
      if (orderPriceTv == null) {
        break missingId;
      }

      id = "orderTitleTv";
      TextView orderTitleTv = rootView.findViewById(R.id.order_title_tv);
      if (orderTitleTv == null) {
        break missingId;
      }

      id = "rootView";
      // The local gets a trailing underscore because the parameter rootView already names the view
      // being searched.
      ExposureConstraintLayout rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      // The first argument casts the searched view to ExposureConstraintLayout; the last one
      // passes the looked-up root_view child.
      return new HomeBusinessItemOrderBinding((ExposureConstraintLayout) rootView, goodsDiscountLl,
          goodsDiscountTitle, goodsInfoLl, iconSiv, orderCountTv, orderIdTv, orderPriceTv,
          orderTitleTv, rootView_);
    }
    // Only a break out of missingId reaches this line, so a successful bind never throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
