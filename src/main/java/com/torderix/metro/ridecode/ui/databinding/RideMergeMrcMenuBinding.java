/*
 * Wraps the ride_merge_mrc_menu layout, whose children go straight into a container the caller
 * supplies instead of under a root of their own. inflate attaches the content to that container
 * and then calls bind on the container, so getRoot returns the parent and not a new view. bind
 * looks up seven views by id in a fixed order and throws for the first one missing. The lookups
 * search the whole subtree of the view passed, so other views in the container that share these
 * ids could be picked instead.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideMergeMrcMenuBinding implements ViewBinding {
  /**
   * The view given to bind; after inflate this is the caller's container, so it is typed as a
   * plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivBankIcon;

  @NonNull
  public final LinearLayout llCoupon;

  @NonNull
  public final LinearLayout llPayment;

  @NonNull
  public final RelativeLayout rlPayMode;

  @NonNull
  public final AppCompatTextView tvBankName;

  @NonNull
  public final AppCompatTextView tvUsableMetro;

  @NonNull
  public final AppCompatTextView tvUsableTram;

  private RideMergeMrcMenuBinding(@NonNull View rootView, @NonNull AppCompatImageView ivBankIcon,
      @NonNull LinearLayout llCoupon, @NonNull LinearLayout llPayment,
      @NonNull RelativeLayout rlPayMode, @NonNull AppCompatTextView tvBankName,
      @NonNull AppCompatTextView tvUsableMetro, @NonNull AppCompatTextView tvUsableTram) {
    this.rootView = rootView;
    this.ivBankIcon = ivBankIcon;
    this.llCoupon = llCoupon;
    this.llPayment = llPayment;
    this.rlPayMode = rlPayMode;
    this.tvBankName = tvBankName;
    this.tvUsableMetro = tvUsableMetro;
    this.tvUsableTram = tvUsableTram;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the layout has no root of its own and its content must be
   * placed in an existing container.
   */
  @NonNull
  public static RideMergeMrcMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly so that a null parent fails at once with the message "parent" instead of
    // inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, inflate attaches the inflated content to parent, so
    // no addView call follows.
    inflater.inflate(R.layout.ride_merge_mrc_menu, parent);
    // Binding on parent finds the children just added, since they now sit in its subtree.
    return bind(parent);
  }

  @NonNull
  public static RideMergeMrcMenuBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // The order of the lookups decides which name is reported: if both llCoupon and tvBankName are
    // missing, the exception names llCoupon.
    missingId: {
      missingId = "ivBankIcon";
      AppCompatImageView ivBankIcon = rootView.findViewById(R.id.iv_bank_icon);
      if (ivBankIcon == null) {
        break missingId;
      }

      missingId = "llCoupon";
      LinearLayout llCoupon = rootView.findViewById(R.id.ll_coupon);
      if (llCoupon == null) {
        break missingId;
      }

      missingId = "llPayment";
      LinearLayout llPayment = rootView.findViewById(R.id.ll_payment);
      if (llPayment == null) {
        break missingId;
      }

      missingId = "rlPayMode";
      RelativeLayout rlPayMode = rootView.findViewById(R.id.rl_pay_mode);
      if (rlPayMode == null) {
        break missingId;
      }

      missingId = "tvBankName";
      AppCompatTextView tvBankName = rootView.findViewById(R.id.tv_bank_name);
      if (tvBankName == null) {
        break missingId;
      }

      missingId = "tvUsableMetro";
      AppCompatTextView tvUsableMetro = rootView.findViewById(R.id.tv_usable_metro);
      if (tvUsableMetro == null) {
        break missingId;
      }

      missingId = "tvUsableTram";
      AppCompatTextView tvUsableTram = rootView.findViewById(R.id.tv_usable_tram);
      if (tvUsableTram == null) {
        break missingId;
      }

      // No cast is applied, because the root can be any View the caller passed in.
      return new RideMergeMrcMenuBinding(rootView, ivBankIcon, llCoupon, llPayment, rlPayMode,
          tvBankName, tvUsableMetro, tvUsableTram);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
