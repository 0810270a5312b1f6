/*
 * Wraps ride_suzhou_train_ticket_layout in a binding with the same five-view shape as the bike
 * layout binding: a FrameLayout go button, an image, description and title text views, and an
 * ExposureLinearLayout found by the rootview id. Callers get it by inflating or by binding an
 * existing root. On both paths, bind checks every required id in field order and throws rather
 * than returning a partly filled object.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;

public final class RideSuzhouTrainTicketLayoutBinding implements ViewBinding {
  @NonNull
  private final ExposureLinearLayout rootView;

  @NonNull
  public final FrameLayout btnGo;

  @NonNull
  public final ImageView ivDesc;

  /**
   * Found by findViewById, which tests the root as well as its descendants. When the root carries
   * R.id.rootview, this field and the private rootView therefore point to the same object.
   */
  @NonNull
  public final ExposureLinearLayout rootview;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private RideSuzhouTrainTicketLayoutBinding(@NonNull ExposureLinearLayout rootView,
      @NonNull FrameLayout btnGo, @NonNull ImageView ivDesc, @NonNull ExposureLinearLayout rootview,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.ivDesc = ivDesc;
    this.rootview = rootview;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideSuzhouTrainTicketLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root is detached until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideSuzhouTrainTicketLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_suzhou_train_ticket_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideSuzhouTrainTicketLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block lets every failed lookup leave through one break to a single throw. A
    // missing tv_title, the last id checked, is detected only after the four earlier lookups
    // succeed.
    missingId: {
      missingId = "btnGo";
      FrameLayout btnGo = rootView.findViewById(R.id.btn_go);
      if (btnGo == null) {
        break missingId;
      }

      missingId = "ivDesc";
      ImageView ivDesc = rootView.findViewById(R.id.iv_desc);
      if (ivDesc == null) {
        break missingId;
      }

      missingId = "rootview";
      ExposureLinearLayout rootview = rootView.findViewById(R.id.rootview);
      if (rootview == null) {
        break missingId;
      }

      missingId = "tvDesc";
      TextView tvDesc = rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      return new RideSuzhouTrainTicketLayoutBinding((ExposureLinearLayout) rootView, btnGo, ivDesc,
          rootview, tvDesc, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
