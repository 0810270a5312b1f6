/*
 * Wraps a layout whose root is a ConsumerCodeLayout and which holds a view of that type with the
 * id rootView. bind finds that view and keeps both it and the root. If the view is missing, bind
 * throws NullPointerException naming rootView.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.ConsumerCodeLayout;

public final class RideItemConsumerCodeBinding implements ViewBinding {
  /**
   * getRoot returns this private root, while the public field rootView is the view found by the id
   * rootView; the two are the same view when the root itself carries that id.
   */
  @NonNull
  private final ConsumerCodeLayout root;

  @NonNull
  public final ConsumerCodeLayout rootView;

  private RideItemConsumerCodeBinding(@NonNull ConsumerCodeLayout root,
      @NonNull ConsumerCodeLayout rootView) {
    this.root = root;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConsumerCodeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RideItemConsumerCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemConsumerCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_item_consumer_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemConsumerCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; missingId then holds its field name.
    String missingId;
    missingId: {
      missingId = "rootView";
      ConsumerCodeLayout rootView_ = rootView.findViewById(R.id.rootView);
      if (rootView_ == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a missing view is reported as
      // NullPointerException even when the root is also of the wrong type.
      return new RideItemConsumerCodeBinding((ConsumerCodeLayout) rootView, rootView_);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
