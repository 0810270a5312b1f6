/*
 * Binds the guide fragment layout, a RelativeLayout root with one ImageView and one TextView. Both
 * inflate overloads hand the inflated root to bind. bind checks iv and then skip_tv and returns a
 * binding only when both are found.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

/**
 * Both children are looked up once in bind and then held in final fields, so repeated findViewById
 * calls are avoided.
 */
public final class HomeGuideFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView skipTv;

  private HomeGuideFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull TextView skipTv) {
    this.rootView = rootView;
    this.iv = iv;
    this.skipTv = skipTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back detached; it is added to the parent only below, and only on request.
    View root = inflater.inflate(R.layout.home_guide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGuideFragmentBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // Each field name is stored before its lookup, so a break always carries the name of the view
    // that was not found.
    missingId: {
      missingId = "iv";
      ImageView iv = rootView.findViewById(R.id.iv);
      if (iv == null) {
        break missingId;
      }

      missingId = "skipTv";
      TextView skipTv = rootView.findViewById(R.id.skip_tv);
      if (skipTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new HomeGuideFragmentBinding((RelativeLayout) rootView, iv, skipTv);
    }
    // Example: if iv is found but skip_tv is not, the message ends with "skipTv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
