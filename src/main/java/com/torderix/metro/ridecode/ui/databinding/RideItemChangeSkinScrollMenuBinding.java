/*
 * Binds a layout whose LinearLayout root contains a ScrollMenuLayout and a title TextView. inflate
 * builds the tree from ride_item_change_skin_scroll_menu and hands its root to bind. bind finds
 * both children by id, scrollMenuLayout first, and returns a binding only if both exist; otherwise
 * it throws NullPointerException naming the first missing field.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.widget.ScrollMenuLayout;

public final class RideItemChangeSkinScrollMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollMenuLayout scrollMenuLayout;

  @NonNull
  public final TextView titleTv;

  private RideItemChangeSkinScrollMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollMenuLayout scrollMenuLayout, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.scrollMenuLayout = scrollMenuLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemChangeSkinScrollMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemChangeSkinScrollMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attachToParent true requires a non-null parent,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.ride_item_change_skin_scroll_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemChangeSkinScrollMenuBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; missingId then holds its field name.
    String missingId;
    missingId: {
      missingId = "scrollMenuLayout";
      // The ids mix camel case (scrollMenuLayout) and snake case (title_tv), but missingId always
      // uses the field name, e.g. "titleTv" when title_tv is absent.
      ScrollMenuLayout scrollMenuLayout = rootView.findViewById(R.id.scrollMenuLayout);
      if (scrollMenuLayout == null) {
        break missingId;
      }

      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a LinearLayout.
      return new RideItemChangeSkinScrollMenuBinding((LinearLayout) rootView, scrollMenuLayout,
          titleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
