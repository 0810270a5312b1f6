/*
 * Binds business_bg_gradient_layout, a LinearLayout root holding one required child, colorView2,
 * typed as a plain View. inflate creates the tree detached, optionally adds it to the given
 * parent, and passes it to bind, which looks up the child and casts the root.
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

public final class BusinessBgGradientLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View colorView2;

  private BusinessBgGradientLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View colorView2) {
    this.rootView = rootView;
    this.colorView2 = colorView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessBgGradientLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessBgGradientLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.business_bg_gradient_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessBgGradientLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by name.
    int id;
    String missingId;
    // The label shares its name with the string variable, which Java allows because labels have
    // their own namespace; break jumps to the throw with missingId already set.
    missingId: {
      id = R.id.color_view2;
      missingId = "colorView2";
      View colorView2 = rootView.findViewById(id);
      if (colorView2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new BusinessBgGradientLayoutBinding((LinearLayout) rootView, colorView2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
