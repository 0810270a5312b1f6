/*
 * Binds the Button btn_go, the ImageView iv_desc and the TextView tv_desc of ride_wuxi_bike_layout
 * under a LinearLayout root. Callers inflate through either overload or bind an existing root.
 * bind returns a binding only once all three ids resolve; otherwise it throws, naming the field
 * that was absent.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideWuxiBikeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as Button, unlike the FrameLayout and ExposureFrameLayout go buttons of the Suzhou
   * bindings. The btn_go view in this layout must therefore be a Button, or the assignment in bind
   * fails.
   */
  @NonNull
  public final Button btnGo;

  @NonNull
  public final ImageView ivDesc;

  @NonNull
  public final TextView tvDesc;

  private RideWuxiBikeLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnGo,
      @NonNull ImageView ivDesc, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.ivDesc = ivDesc;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideWuxiBikeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideWuxiBikeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_wuxi_bike_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideWuxiBikeLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // A missing tv_desc is reached only after btn_go and iv_desc resolve, and it yields "Missing
    // required view with ID: tvDesc".
    missingId: {
      missingId = "btnGo";
      Button btnGo = rootView.findViewById(R.id.btn_go);
      if (btnGo == null) {
        break missingId;
      }

      missingId = "ivDesc";
      ImageView ivDesc = rootView.findViewById(R.id.iv_desc);
      if (ivDesc == null) {
        break missingId;
      }

      missingId = "tvDesc";
      TextView tvDesc = rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        break missingId;
      }

      return new RideWuxiBikeLayoutBinding((LinearLayout) rootView, btnGo, ivDesc, tvDesc);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
