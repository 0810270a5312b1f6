/*
 * Binds business_grid_ads_view: a ConstraintLayout root with a required ItemHeader and a required
 * RecyclerView. inflate creates the tree detached, optionally attaches it to parent, then calls
 * bind. bind looks each child up in declaration order and stores both in final fields alongside
 * the root.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.ItemHeader;

public final class BusinessGridAdsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemHeader header;

  @NonNull
  public final RecyclerView recycleview;

  private BusinessGridAdsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHeader header, @NonNull RecyclerView recycleview) {
    this.rootView = rootView;
    this.header = header;
    this.recycleview = recycleview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessGridAdsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessGridAdsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachment is deferred, so it can supply layout params;
    // attachToParent true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.business_grid_ads_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessGridAdsViewBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.header;
      missingId = "header";
      // findViewById is generic, so a view of another type under this id fails with
      // ClassCastException at this assignment rather than coming back as null.
      ItemHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recycleview;
      missingId = "recycleview";
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      return new BusinessGridAdsViewBinding((ConstraintLayout) rootView, header, recycleview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
