/*
 * Binds ride_layout_carbon_reduction_wuxi. It has an ExposureLinearLayout root, an inner
 * ExposureLinearLayout and a text view, but no leaf image. Callers get an instance either through
 * inflate, which inflates without attaching and then calls bind, or through bind on a view that is
 * already inflated. In both paths the two children are looked up once and kept in final fields.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;

public final class RideLayoutCarbonReductionWuxiBinding implements ViewBinding {
  @NonNull
  private final ExposureLinearLayout rootView;

  @NonNull
  public final ExposureLinearLayout llReduceCarbon;

  @NonNull
  public final TextView tvReduceCarbon;

  private RideLayoutCarbonReductionWuxiBinding(@NonNull ExposureLinearLayout rootView,
      @NonNull ExposureLinearLayout llReduceCarbon, @NonNull TextView tvReduceCarbon) {
    this.rootView = rootView;
    this.llReduceCarbon = llReduceCarbon;
    this.tvReduceCarbon = tvReduceCarbon;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutCarbonReductionWuxiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutCarbonReductionWuxiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, is what bind receives. A null parent together with
    // attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.ride_layout_carbon_reduction_wuxi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideLayoutCarbonReductionWuxiBinding bind(@NonNull View rootView) {

    String missingId;
    // On a failed lookup, the labeled break skips the constructor and falls through to the throw
    // with missingId still holding that view's name. For example, the message ends in
    // tvReduceCarbon when only the text view is absent.
    missingId: {
      missingId = "llReduceCarbon";
      ExposureLinearLayout llReduceCarbon = rootView.findViewById(R.id.ll_reduce_carbon);
      if (llReduceCarbon == null) {
        break missingId;
      }

      missingId = "tvReduceCarbon";
      TextView tvReduceCarbon = rootView.findViewById(R.id.tv_reduce_carbon);
      if (tvReduceCarbon == null) {
        break missingId;
      }

      // The cast requires the root to be an ExposureLinearLayout; otherwise a ClassCastException
      // is thrown.
      return new RideLayoutCarbonReductionWuxiBinding((ExposureLinearLayout) rootView,
          llReduceCarbon, tvReduceCarbon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
