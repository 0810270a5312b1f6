/*
 * Gives typed access to a dialog layout whose LinearLayout root holds one ImageView and two
 * TextViews. inflate builds the view tree and passes its root to bind, which finds the three
 * children by id. bind returns a binding only when all three exist; otherwise it throws
 * NullPointerException naming the first absent field.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

/**
 * 弹窗布局
 */
public final class RideGuideDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ridecodeIvGuide;

  @NonNull
  public final TextView ridecodeTvButton;

  @NonNull
  public final TextView ridecodeTvCancel;

  /**
   * Private; bind is the only caller and passes only views it has already checked for null.
   */
  private RideGuideDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ridecodeIvGuide, @NonNull TextView ridecodeTvButton,
      @NonNull TextView ridecodeTvCancel) {
    this.rootView = rootView;
    this.ridecodeIvGuide = ridecodeIvGuide;
    this.ridecodeTvButton = ridecodeTvButton;
    this.ridecodeTvCancel = ridecodeTvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideGuideDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideGuideDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params of the parent's type
    // and still returns the root itself; when attachToParent is true, a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.ride_guide_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideGuideDialogLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; missingId then holds its field name.
    String missingId;
    // A missing ridecode_iv_guide ends the search at once with missingId "ridecodeIvGuide", so the
    // two TextView lookups are skipped.
    missingId: {
      missingId = "ridecodeIvGuide";
      ImageView ridecodeIvGuide = rootView.findViewById(R.id.ridecode_iv_guide);
      if (ridecodeIvGuide == null) {
        break missingId;
      }

      missingId = "ridecodeTvButton";
      TextView ridecodeTvButton = rootView.findViewById(R.id.ridecode_tv_button);
      if (ridecodeTvButton == null) {
        break missingId;
      }

      missingId = "ridecodeTvCancel";
      TextView ridecodeTvCancel = rootView.findViewById(R.id.ridecode_tv_cancel);
      if (ridecodeTvCancel == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, and it runs only after all three lookups
      // succeed.
      return new RideGuideDialogLayoutBinding((LinearLayout) rootView, ridecodeIvGuide,
          ridecodeTvButton, ridecodeTvCancel);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
