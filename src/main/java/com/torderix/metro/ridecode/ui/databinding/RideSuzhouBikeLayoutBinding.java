/*
 * Gives typed access to the five views of ride_suzhou_bike_layout: a FrameLayout go button, an
 * image, title and description text views, and an ExposureLinearLayout found by the rootview id.
 * Both inflate overloads end in bind. bind resolves the children in field order and throws on the
 * first one it cannot find, so a built binding has no null fields.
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

public final class RideSuzhouBikeLayoutBinding implements ViewBinding {
  @NonNull
  private final ExposureLinearLayout rootView;

  @NonNull
  public final FrameLayout btnGo;

  @NonNull
  public final ImageView ivDesc;

  @NonNull
  public final ExposureLinearLayout rootview;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private RideSuzhouBikeLayoutBinding(@NonNull ExposureLinearLayout rootView,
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
  public static RideSuzhouBikeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideSuzhouBikeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root, not parent. A non-null
    // parent still lends its layout params.
    View root = inflater.inflate(R.layout.ride_suzhou_bike_layout, parent, false);
    // Attaching happens only after inflation and, when requested, needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideSuzhouBikeLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // On the first null lookup, the break skips the constructor and jumps to the throw, with
    // missingId naming that field. For a layout lacking R.id.iv_desc, the exception reads "Missing
    // required view with ID: ivDesc", and the later ids are never looked up.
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

      // A root that is not an ExposureLinearLayout fails at this cast, after every child lookup
      // has already passed.
      return new RideSuzhouBikeLayoutBinding((ExposureLinearLayout) rootView, btnGo, ivDesc,
          rootview, tvDesc, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
