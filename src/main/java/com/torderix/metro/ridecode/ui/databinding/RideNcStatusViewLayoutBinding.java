/*
 * Wraps the ride_nc_status_view_layout layout, whose content is merged into a container the caller
 * gives: an ImageView and two TextViews. inflate adds that content to the parent and binds on the
 * parent, so getRoot returns the container itself. bind finds the three views by id in order and
 * throws with the name of the first one absent.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideNcStatusViewLayoutBinding implements ViewBinding {
  /**
   * Set to the view passed to bind, which after inflate is the caller's container, not a view from
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivTopbarBack;

  @NonNull
  public final TextView tvTopbarRight;

  @NonNull
  public final TextView tvTopbarTitle;

  private RideNcStatusViewLayoutBinding(@NonNull View rootView, @NonNull ImageView ivTopbarBack,
      @NonNull TextView tvTopbarRight, @NonNull TextView tvTopbarTitle) {
    this.rootView = rootView;
    this.ivTopbarBack = ivTopbarBack;
    this.tvTopbarRight = tvTopbarRight;
    this.tvTopbarTitle = tvTopbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RideNcStatusViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at once with the message "parent", since merged content cannot be
    // inflated without a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, so bind can search parent for the
    // new children.
    inflater.inflate(R.layout.ride_nc_status_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static RideNcStatusViewLayoutBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // If ivTopbarBack is present but tvTopbarRight is missing, the block exits there and the
    // message names tvTopbarRight even when tvTopbarTitle is missing too.
    missingId: {
      missingId = "ivTopbarBack";
      ImageView ivTopbarBack = rootView.findViewById(R.id.iv_topbar_back);
      if (ivTopbarBack == null) {
        break missingId;
      }

      missingId = "tvTopbarRight";
      TextView tvTopbarRight = rootView.findViewById(R.id.tv_topbar_right);
      if (tvTopbarRight == null) {
        break missingId;
      }

      missingId = "tvTopbarTitle";
      TextView tvTopbarTitle = rootView.findViewById(R.id.tv_topbar_title);
      if (tvTopbarTitle == null) {
        break missingId;
      }

      // The root is passed through without a cast, since any container type is accepted.
      return new RideNcStatusViewLayoutBinding(rootView, ivTopbarBack, tvTopbarRight,
          tvTopbarTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
