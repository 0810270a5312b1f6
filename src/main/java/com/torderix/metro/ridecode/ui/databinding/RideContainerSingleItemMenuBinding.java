/*
 * Wraps the single-item menu layout, a ConstraintLayout with a title and a subtitle TextView, as
 * one object exposing both. inflate builds the tree from the layout resource and passes it to
 * bind. bind finds the two text views by id and throws at the first one missing, so both fields
 * are set in every returned binding.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideContainerSingleItemMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Both parameters are TextView, so swapping the arguments would still compile but bind title and
   * subtitle to each other's views. Callers must pass the subtitle first.
   */
  private RideContainerSingleItemMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideContainerSingleItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideContainerSingleItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. attachToRoot stays false so that bind receives the
    // layout root.
    View root = inflater.inflate(R.layout.ride_container_single_item_menu, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return RideContainerSingleItemMenuBinding.bind(root);
  }

  @NonNull
  public static RideContainerSingleItemMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingId;
    missingId: {
      // The subtitle is checked before the title. With both absent, the message reads "Missing
      // required view with ID: tvSubtitle" and the title lookup never runs.
      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        missingId = "tvSubtitle";
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException after
      // both text views were found.
      return new RideContainerSingleItemMenuBinding((ConstraintLayout) rootView, tvSubtitle,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
