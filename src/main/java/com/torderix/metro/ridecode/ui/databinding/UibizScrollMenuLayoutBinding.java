/*
 * Binds a layout whose LinearLayout root holds a single RecyclerViewWrapper. The inflate overloads
 * inflate the layout unattached, add the root to parent only on request, and pass it to bind. bind
 * throws a NullPointerException naming recyclerView when that child is absent.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.widget.RecyclerViewWrapper;

public final class UibizScrollMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerViewWrapper recyclerView;

  private UibizScrollMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerViewWrapper recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibizScrollMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibizScrollMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, not parent. With attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.uibiz_scroll_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibizScrollMenuLayoutBinding bind(@NonNull View rootView) {
    // Name of the first view that could not be found
    String missingId;
    // With one lookup the block has only two outcomes: the binding is returned, or the throw
    // reports recyclerView.
    missingId: {
      missingId = "recyclerView";
      RecyclerViewWrapper recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView itself must be a LinearLayout, while recyclerView is a descendant found by ID.
      return new UibizScrollMenuLayoutBinding((LinearLayout) rootView, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
