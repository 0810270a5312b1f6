/*
 * Binds the ride_fragment_ticket layout, whose root is the only view it holds: inflate builds the
 * tree and passes it to bind, which casts the root to TermTicketCQLayout.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.business.termticket.TermTicketCQLayout;

public final class RideFragmentTicketBinding implements ViewBinding {
  @NonNull
  private final TermTicketCQLayout rootView;

  private RideFragmentTicketBinding(@NonNull TermTicketCQLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TermTicketCQLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideFragmentTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideFragmentTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_fragment_ticket, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideFragmentTicketBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard against a bad argument; a non-null root
    // of another type fails at the cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RideFragmentTicketBinding((TermTicketCQLayout) rootView);
  }
}
