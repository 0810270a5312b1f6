/*
 * Binds the bwtad_dialog_img layout: a LinearLayout root holding a close ImageView, a
 * RelativeLayout and the sdv_main ImageView. The inflate overloads create the layout and pass it
 * to bind. bind looks up the three children by id in order and returns a binding only when all of
 * them exist. A missing child raises a NullPointerException naming its field.
 */
package com.torderix.metro.bwtadui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.R;

public final class BwtadDialogImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout llParent;

  @NonNull
  public final ImageView sdvMain;

  private BwtadDialogImgBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull RelativeLayout llParent, @NonNull ImageView sdvMain) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llParent = llParent;
    this.sdvMain = sdvMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BwtadDialogImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BwtadDialogImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. The view is added to parent afterwards only when attachToParent is
    // true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.bwtad_dialog_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BwtadDialogImgBinding bind(@NonNull View rootView) {
    String missingName;
    // missingName is updated before each lookup. A break therefore reports the first child whose
    // id was not found, and later lookups are skipped.
    missingId: {
      missingName = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingName = "llParent";
      RelativeLayout llParent = rootView.findViewById(R.id.ll_parent);
      if (llParent == null) {
        break missingId;
      }

      missingName = "sdvMain";
      ImageView sdvMain = rootView.findViewById(R.id.sdv_main);
      if (sdvMain == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new BwtadDialogImgBinding((LinearLayout) rootView, ivClose, llParent, sdvMain);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
