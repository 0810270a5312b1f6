/*
 * Binds the two-button message dialog layout ride_dialog_special_people_no_face_layout, whose root
 * must be a LinearLayout, exposing its top and bottom buttons and its title and message texts.
 * Both inflate overloads end in bind. bind either fills all four fields or throws, so every public
 * field of any instance is non-null.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideDialogSpecialPeopleNoFaceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDialogBottom;

  @NonNull
  public final Button btnDialogTop;

  @NonNull
  public final TextView tvDialogMsg;

  @NonNull
  public final TextView tvDialogTitle;

  private RideDialogSpecialPeopleNoFaceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDialogBottom, @NonNull Button btnDialogTop, @NonNull TextView tvDialogMsg,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnDialogBottom = btnDialogBottom;
    this.btnDialogTop = btnDialogTop;
    this.tvDialogMsg = tvDialogMsg;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideDialogSpecialPeopleNoFaceLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This is shorthand for inflating with no parent, which also means no parent layout params are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideDialogSpecialPeopleNoFaceLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_dialog_special_people_no_face_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideDialogSpecialPeopleNoFaceLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups go bottom button, top button, message, then title. When several views are missing,
    // this order decides which name appears, since only the first null one is reported.
    missingId: {
      missingId = "btnDialogBottom";
      Button btnDialogBottom = rootView.findViewById(R.id.btn_dialog_bottom);
      if (btnDialogBottom == null) {
        break missingId;
      }

      missingId = "btnDialogTop";
      Button btnDialogTop = rootView.findViewById(R.id.btn_dialog_top);
      if (btnDialogTop == null) {
        break missingId;
      }

      missingId = "tvDialogMsg";
      TextView tvDialogMsg = rootView.findViewById(R.id.tv_dialog_msg);
      if (tvDialogMsg == null) {
        break missingId;
      }

      missingId = "tvDialogTitle";
      TextView tvDialogTitle = rootView.findViewById(R.id.tv_dialog_title);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child lookup succeeds. A wrong root type
      // therefore shows up as a ClassCastException, not as a missing-view message.
      return new RideDialogSpecialPeopleNoFaceLayoutBinding((LinearLayout) rootView, btnDialogBottom,
          btnDialogTop, tvDialogMsg, tvDialogTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
