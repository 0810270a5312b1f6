/*
 * Wraps a layout whose root is a SuzhouBikeLayout and which holds a view of that same type with
 * the id rootView. bind finds that view and keeps both it and the root. If the view is missing,
 * bind throws NullPointerException naming rootView.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.SuzhouBikeLayout;

public final class RideItemBikeBinding implements ViewBinding {
  /**
   * The names are swapped from the usual pattern: this private root is what getRoot returns, while
   * the public field rootView is the view found by R.id.rootView.
   */
  @NonNull
  private final SuzhouBikeLayout root;

  @NonNull
  public final SuzhouBikeLayout rootView;

  private RideItemBikeBinding(@NonNull SuzhouBikeLayout root, @NonNull SuzhouBikeLayout rootView) {
    this.root = root;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SuzhouBikeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RideItemBikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemBikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_item_bike, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemBikeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; missingId then holds its field name.
    String missingId;
    missingId: {
      missingId = "rootView";
      // The trailing underscore keeps the found view apart from the rootView parameter; if the
      // root itself carries the id rootView, both fields refer to the same view.
      SuzhouBikeLayout rootView_ = rootView.findViewById(R.id.rootView);
      if (rootView_ == null) {
        break missingId;
      }

      return new RideItemBikeBinding((SuzhouBikeLayout) rootView, rootView_);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
