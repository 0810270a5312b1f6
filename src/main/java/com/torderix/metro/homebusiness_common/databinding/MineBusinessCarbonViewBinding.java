/*
 * Wraps a ConstraintLayout-rooted layout and exposes its single NoDefaultPaddingTextView child,
 * looked up by the ID carbon_tv. The inflate overloads inflate the layout and hand the root to
 * bind, which builds the holder or throws a NullPointerException naming the field.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.views.NoDefaultPaddingTextView;

public final class MineBusinessCarbonViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoDefaultPaddingTextView carbonTv;

  private MineBusinessCarbonViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoDefaultPaddingTextView carbonTv) {
    this.rootView = rootView;
    this.carbonTv = carbonTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessCarbonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessCarbonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterward, so parent still supplies layout params;
    // attachToParent true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.mine_business_carbon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessCarbonViewBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "carbonTv";
      NoDefaultPaddingTextView carbonTv = rootView.findViewById(R.id.carbon_tv);
      if (carbonTv == null) {
        // If the lookup fails, the throw below reports "Missing required view with ID: carbonTv".
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast fails with ClassCastException.
      return new MineBusinessCarbonViewBinding((ConstraintLayout) rootView, carbonTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
