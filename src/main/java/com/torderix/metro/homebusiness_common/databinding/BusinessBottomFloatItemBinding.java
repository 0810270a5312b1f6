/*
 * Binds business_bottom_float_item: a LinearLayout root with six required children, namely a
 * CardView, an ImageView, three TextViews and a RelativeLayout. inflate builds the tree detached,
 * optionally attaches it, then delegates to bind. bind fills the final public fields once, so
 * callers reach each view through those fields instead of repeating lookups.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class BusinessBottomFloatItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView circularImageView;

  @NonNull
  public final TextView leftTv;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final RelativeLayout searchRl;

  @NonNull
  public final TextView searchTv;

  private BusinessBottomFloatItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView circularImageView, @NonNull TextView leftTv,
      @NonNull TextView msgTv, @NonNull RelativeLayout searchRl, @NonNull TextView searchTv) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.circularImageView = circularImageView;
    this.leftTv = leftTv;
    this.msgTv = msgTv;
    this.searchRl = searchRl;
    this.searchTv = searchTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessBottomFloatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessBottomFloatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from it
    // without adding the view; the explicit addView then attaches it, so attachToParent true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.business_bottom_float_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessBottomFloatItemBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      // Each step sets id and missingId before its lookup, so a break reports the view that just
      // failed; for example, with cardView present but circularImageView absent, the message ends
      // with circularImageView.
      id = R.id.cardView;
      missingId = "cardView";
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.circularImageView;
      missingId = "circularImageView";
      ImageView circularImageView = rootView.findViewById(id);
      if (circularImageView == null) {
        break missingId;
      }

      id = R.id.left_tv;
      missingId = "leftTv";
      TextView leftTv = rootView.findViewById(id);
      if (leftTv == null) {
        break missingId;
      }

      id = R.id.msg_tv;
      missingId = "msgTv";
      TextView msgTv = rootView.findViewById(id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.search_rl;
      missingId = "searchRl";
      RelativeLayout searchRl = rootView.findViewById(id);
      if (searchRl == null) {
        break missingId;
      }

      id = R.id.search_tv;
      missingId = "searchTv";
      TextView searchTv = rootView.findViewById(id);
      if (searchTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast to LinearLayout throws
      // ClassCastException for any other root type.
      return new BusinessBottomFloatItemBinding((LinearLayout) rootView, cardView,
          circularImageView, leftTv, msgTv, searchRl, searchTv);
    }
    // A layout lacking a required id surfaces as a NullPointerException carrying the field name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
