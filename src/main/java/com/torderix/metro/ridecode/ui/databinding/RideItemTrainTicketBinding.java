/*
 * Wraps the ride_item_train_ticket layout, whose root is a SuzhouTrainTicketLayout, and keeps that
 * root plus the view found under the rootView id. Both inflate overloads end in bind, which does
 * the one lookup and throws a NullPointerException if the id is absent.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.SuzhouTrainTicketLayout;

public final class RideItemTrainTicketBinding implements ViewBinding {
  @NonNull
  private final SuzhouTrainTicketLayout root;

  @NonNull
  public final SuzhouTrainTicketLayout rootView;

  private RideItemTrainTicketBinding(@NonNull SuzhouTrainTicketLayout root,
      @NonNull SuzhouTrainTicketLayout rootView) {
    this.root = root;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SuzhouTrainTicketLayout getRoot() {
    return root;
  }

  @NonNull
  public static RideItemTrainTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemTrainTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, and a
    // non-null parent still supplies layout params. Attaching is done by hand below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ride_item_train_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemTrainTicketBinding bind(@NonNull View rootView) {

    // findViewById also checks the view it is called on. If the root itself carries the rootView
    // id, root and rootView are the same object.
    SuzhouTrainTicketLayout rootView2 = rootView.findViewById(R.id.rootView);
    if (rootView2 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("rootView"));
    }

    // The cast requires the passed view to be a SuzhouTrainTicketLayout; any other root type fails
    // with ClassCastException.
    return new RideItemTrainTicketBinding((SuzhouTrainTicketLayout) rootView, rootView2);
  }
}
