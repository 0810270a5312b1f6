/*
 * Wraps a LinearLayout-rooted layout and exposes two TextViews, one for an amount payable and one
 * for a title. The inflate overloads inflate the layout and pass the root to bind, which looks up
 * both views by ID and either builds the holder or throws.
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

public final class InOutStationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountPayableTv;

  @NonNull
  public final TextView titleTv;

  private InOutStationItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountPayableTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.amountPayableTv = amountPayableTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InOutStationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is created without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InOutStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterward, so parent still supplies layout params;
    // with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.in_out_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InOutStationItemBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // The amount view is looked up before the title, so if both are absent the error names
      // "amountPayableTv".
      missingId = "amountPayableTv";
      TextView amountPayableTv = rootView.findViewById(R.id.amount_payable_tv);
      if (amountPayableTv == null) {
        break missingId;
      }

      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        // Only when this second lookup also succeeds does control reach the return; otherwise the
        // throw reports "titleTv".
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new InOutStationItemBinding((LinearLayout) rootView, amountPayableTv, titleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
