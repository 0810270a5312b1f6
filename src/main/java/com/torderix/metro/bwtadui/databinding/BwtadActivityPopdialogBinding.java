/*
 * Wraps the bwtad_activity_popdialog layout, whose RelativeLayout root exposes no child views, so
 * binding only checks and casts the root.
 */
package com.torderix.metro.bwtadui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.R;

public final class BwtadActivityPopdialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private BwtadActivityPopdialogBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BwtadActivityPopdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BwtadActivityPopdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, then added to parent only when attachToParent is true. In
    // that case parent must be non-null.
    View root = inflater.inflate(R.layout.bwtad_activity_popdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BwtadActivityPopdialogBinding bind(@NonNull View rootView) {
    // The explicit check remains despite @NonNull, because the annotation is not enforced at run
    // time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout makes this cast throw a ClassCastException.
    return new BwtadActivityPopdialogBinding((RelativeLayout) rootView);
  }
}
