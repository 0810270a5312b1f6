/*
 * Binds the activity_mine layout. inflate builds the view tree without attaching it, optionally
 * adds it to a parent, then hands it to bind, which looks up the two required children and keeps
 * them in final fields. getRoot returns the top view passed to bind, which must be a
 * RelativeLayout.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class ActivityMineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMine;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityMineBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMine, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.activityMine = activityMine;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false still lets the parent supply layout
    // params, and the view is attached afterwards by addView; when attachToParent is true, parent
    // must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.activity_mine;
      missingId = "activityMine";
      RelativeLayout activityMine = rootView.findViewById(id);
      if (activityMine == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      missingId = "fragmentContainer";
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; the lookups above
      // search the root's whole subtree, including the root itself.
      return new ActivityMineBinding((RelativeLayout) rootView, activityMine, fragmentContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
