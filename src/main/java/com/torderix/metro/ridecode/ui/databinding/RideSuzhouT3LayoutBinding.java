/*
 * Exposes the five views of ride_suzhou_t3_layout as final typed fields, with a LinearLayout root
 * returned by getRoot. Inflating through either overload feeds the new root to bind. bind finds
 * btn_go, iv_desc, tv_btn, tv_desc and tv_title in that order and stops at the first absent one.
 * Unlike the bike and train ticket bindings, the go button here is an ExposureFrameLayout, and a
 * separate tvBtn text view is bound.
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
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout;

public final class RideSuzhouT3LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ExposureFrameLayout, so a layout whose btn_go view is of another class fails the
   * assignment in bind with a ClassCastException.
   */
  @NonNull
  public final ExposureFrameLayout btnGo;

  @NonNull
  public final ImageView ivDesc;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private RideSuzhouT3LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExposureFrameLayout btnGo, @NonNull ImageView ivDesc, @NonNull TextView tvBtn,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.ivDesc = ivDesc;
    this.tvBtn = tvBtn;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideSuzhouT3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container, and the caller
    // must add getRoot somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideSuzhouT3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_suzhou_t3_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideSuzhouT3LayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step overwrites missingId before its lookup, so whichever break fires reports exactly
    // that step. With tv_btn absent, the message names "tvBtn" after btn_go and iv_desc have
    // resolved.
    missingId: {
      missingId = "btnGo";
      ExposureFrameLayout btnGo = rootView.findViewById(R.id.btn_go);
      if (btnGo == null) {
        break missingId;
      }

      missingId = "ivDesc";
      ImageView ivDesc = rootView.findViewById(R.id.iv_desc);
      if (ivDesc == null) {
        break missingId;
      }

      missingId = "tvBtn";
      TextView tvBtn = rootView.findViewById(R.id.tv_btn);
      if (tvBtn == null) {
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

      return new RideSuzhouT3LayoutBinding((LinearLayout) rootView, btnGo, ivDesc, tvBtn, tvDesc,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
