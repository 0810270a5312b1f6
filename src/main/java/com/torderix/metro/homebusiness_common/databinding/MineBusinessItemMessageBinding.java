/*
 * Inflates the mine_business_item_message layout, or wraps an inflated view, and holds typed
 * references to its icon, time and title views and an ExposureLinearLayout with ID root_view. The
 * layout's root is kept apart in rootView_ and returned by getRoot, while the public rootView
 * field holds the view found by ID. bind checks the four IDs in order and throws
 * NullPointerException naming the first missing one.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;

public final class MineBusinessItemMessageBinding implements ViewBinding {
  @NonNull
  private final ExposureLinearLayout rootView_;

  @NonNull
  public final ImageView icon;

  /**
   * Found by ID root_view rather than taken as the root; since findViewById matches the root
   * itself too, this is the same object as getRoot() when the root carries that ID.
   */
  @NonNull
  public final ExposureLinearLayout rootView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private MineBusinessItemMessageBinding(@NonNull ExposureLinearLayout rootView_,
      @NonNull ImageView icon, @NonNull ExposureLinearLayout rootView,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView_ = rootView_;
    this.icon = icon;
    this.rootView = rootView;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static MineBusinessItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; addView attaches when asked, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_business_item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessItemMessageBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingName;
    // For example, with icon and root_view found but time absent, missingName is "time" when the
    // break lands and the message ends in time.
    missingId: {
      missingName = "icon";
      ImageView icon = rootView.findViewById(R.id.icon);
      if (icon == null) {
        break missingId;
      }

      missingName = "rootView";
      ExposureLinearLayout rootViewLayout = rootView.findViewById(R.id.root_view);
      if (rootViewLayout == null) {
        break missingId;
      }

      missingName = "time";
      TextView time = rootView.findViewById(R.id.time);
      if (time == null) {
        break missingId;
      }

      missingName = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      return new MineBusinessItemMessageBinding((ExposureLinearLayout) rootView, icon,
          rootViewLayout, time, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
