/*
 * Holds typed references to the views of the bwtad_activity_advertisement layout: a RelativeLayout
 * root, the sdv_main ImageView and the tv_skip TextView. Both inflate overloads create the layout
 * and hand it to bind. bind looks up each child by id once, so callers can use the public fields
 * instead of calling findViewById.
 */
package com.torderix.metro.bwtadui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.R;

public final class BwtadActivityAdvertisementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView sdvMain;

  @NonNull
  public final TextView tvSkip;

  private BwtadActivityAdvertisementBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView sdvMain, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.sdvMain = sdvMain;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BwtadActivityAdvertisementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BwtadActivityAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so that it takes layout params from parent,
    // and it is added to parent only when asked. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.bwtad_activity_advertisement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BwtadActivityAdvertisementBinding bind(@NonNull View rootView) {
    String missingName;
    // In this labeled block, each failed lookup breaks out with missingName set to the field not
    // found, so the exception names the first missing view.
    missingId: {
      missingName = "sdvMain";
      ImageView sdvMain = rootView.findViewById(R.id.sdv_main);
      if (sdvMain == null) {
        break missingId;
      }

      missingName = "tvSkip";
      TextView tvSkip = rootView.findViewById(R.id.tv_skip);
      if (tvSkip == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new BwtadActivityAdvertisementBinding((RelativeLayout) rootView, sdvMain, tvSkip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
