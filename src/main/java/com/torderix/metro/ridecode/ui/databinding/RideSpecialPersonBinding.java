/*
 * Wraps the ride_special_person layout, whose root is an ExposureConstraintLayout holding two
 * ImageViews, two TextViews and an ExposureConstraintLayout found under the rootview id. The
 * inflate overloads inflate the layout and pass the tree to bind. bind resolves the five ids in
 * order and throws naming the first missing one. Two fields differ only in case: the private
 * rootView is the view passed to bind, and the public rootview is the result of the rootview
 * lookup.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;

public final class RideSpecialPersonBinding implements ViewBinding {
  /**
   * Returned by getRoot; not to be confused with the public rootview field declared below, whose
   * name differs only in case.
   */
  @NonNull
  private final ExposureConstraintLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final ImageView icon;

  /**
   * If the root itself has the rootview id, findViewById returns the root, so this field and
   * getRoot refer to the same object.
   */
  @NonNull
  public final ExposureConstraintLayout rootview;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView title;

  private RideSpecialPersonBinding(@NonNull ExposureConstraintLayout rootView,
      @NonNull ImageView arrowRight, @NonNull ImageView icon,
      @NonNull ExposureConstraintLayout rootview, @NonNull TextView statusTv,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.icon = icon;
    this.rootview = rootview;
    this.statusTv = statusTv;
    this.title = title;
  }

  @Override
  @NonNull
  public ExposureConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideSpecialPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller places the root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideSpecialPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters; attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.ride_special_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideSpecialPersonBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in a fixed order and the first null breaks to the throw; with icon and title
    // both missing, the message names icon.
    missingId: {
      missingId = "arrowRight";
      ImageView arrowRight = rootView.findViewById(R.id.arrow_right);
      if (arrowRight == null) {
        break missingId;
      }

      missingId = "icon";
      ImageView icon = rootView.findViewById(R.id.icon);
      if (icon == null) {
        break missingId;
      }

      missingId = "rootview";
      // findViewById checks the view it is called on first, which decides whether this returns the
      // root or a child.
      ExposureConstraintLayout rootview = rootView.findViewById(R.id.rootview);
      if (rootview == null) {
        break missingId;
      }

      missingId = "statusTv";
      TextView statusTv = rootView.findViewById(R.id.status_tv);
      if (statusTv == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root must be an ExposureConstraintLayout; any other root type throws
      // ClassCastException at this cast.
      return new RideSpecialPersonBinding((ExposureConstraintLayout) rootView, arrowRight, icon,
          rootview, statusTv, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
