/*
 * Binds business_in_out_station_item, a LinearLayout root with no required children, so only the
 * root is kept. inflate creates the tree detached, optionally adds it to parent, and hands it to
 * bind.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class BusinessInOutStationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BusinessInOutStationItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessInOutStationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessInOutStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.business_in_out_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessInOutStationItemBinding bind(@NonNull View rootView) {
    // Because @NonNull carries no runtime check, a null argument is reported here as a
    // NullPointerException with the message rootView rather than failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a LinearLayout causes a ClassCastException.
    return new BusinessInOutStationItemBinding((LinearLayout) rootView);
  }
}
