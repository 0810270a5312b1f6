/*
 * Binds the ride_fragment_ride_code_menu layout: inflate builds the tree and passes its root to
 * bind, which finds three child views by ID in order and stores them with the root. If any of them
 * is missing, bind throws a NullPointerException naming the first one it could not find.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideFragmentRideCodeMenuBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; this is separate from the public rootView field, which is
   * a view found by the root_view ID.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout rootView;

  private RideFragmentRideCodeMenuBinding(@NonNull LinearLayout root, @NonNull ImageView arrow,
      @NonNull RecyclerView recyclerview, @NonNull LinearLayout rootView) {
    this.root = root;
    this.arrow = arrow;
    this.recyclerview = recyclerview;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RideFragmentRideCodeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideFragmentRideCodeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_fragment_ride_code_menu, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideFragmentRideCodeMenuBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found
    String id;
    missingId: {
      id = "arrow";
      ImageView arrow = rootView.findViewById(R.id.arrow);
      if (arrow == null) {
        break missingId;
      }

      id = "recyclerview";
      RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        break missingId;
      }

      id = "rootView";
      // The local is named rootView0 because the parameter already uses rootView; findViewById
      // also checks the view it is called on, so this is the root itself only when the root
      // carries the root_view ID.
      LinearLayout rootView0 = rootView.findViewById(R.id.root_view);
      if (rootView0 == null) {
        break missingId;
      }

      return new RideFragmentRideCodeMenuBinding((LinearLayout) rootView, arrow, recyclerview,
          rootView0);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
