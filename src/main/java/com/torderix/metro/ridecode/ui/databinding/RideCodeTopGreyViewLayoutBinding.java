/*
 * Wraps the grey top view layout, whose root is an ExposureLinearLayout, with typed fields for its
 * image, inner ExposureLinearLayout and two text views. inflate creates the tree from the layout
 * resource and passes it to bind. bind looks each child up by id and throws as soon as one is
 * missing, so all four fields are set whenever a binding is returned.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;

public final class RideCodeTopGreyViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ExposureLinearLayout rootView;

  @NonNull
  public final ImageView ivMiddleTitle;

  @NonNull
  public final ExposureLinearLayout llMiddleTitle;

  @NonNull
  public final TextView tvMiddleTitle;

  @NonNull
  public final TextView tvRightTitle;

  private RideCodeTopGreyViewLayoutBinding(@NonNull ExposureLinearLayout rootView,
      @NonNull ImageView ivMiddleTitle, @NonNull ExposureLinearLayout llMiddleTitle,
      @NonNull TextView tvMiddleTitle, @NonNull TextView tvRightTitle) {
    this.rootView = rootView;
    this.ivMiddleTitle = ivMiddleTitle;
    this.llMiddleTitle = llMiddleTitle;
    this.tvMiddleTitle = tvMiddleTitle;
    this.tvRightTitle = tvRightTitle;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideCodeTopGreyViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideCodeTopGreyViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root. The optional parent
    // only provides layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.ride_code_top_grey_view_layout, parent, false);
    // attachToParent true with a null parent makes addView run on null and throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return RideCodeTopGreyViewLayoutBinding.bind(root);
  }

  @NonNull
  public static RideCodeTopGreyViewLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingId;
    missingId: {
      // Children are checked in this order and the first miss ends the search. With both the image
      // and the right title absent, the message reads "Missing required view with ID:
      // ivMiddleTitle".
      id = R.id.iv_middle_title;
      ImageView ivMiddleTitle = rootView.findViewById(id);
      if (ivMiddleTitle == null) {
        missingId = "ivMiddleTitle";
        break missingId;
      }

      // findViewById also checks the view it is called on. So llMiddleTitle refers to the root
      // itself only when the root carries the ll_middle_title id.
      id = R.id.ll_middle_title;
      ExposureLinearLayout llMiddleTitle = rootView.findViewById(id);
      if (llMiddleTitle == null) {
        missingId = "llMiddleTitle";
        break missingId;
      }

      id = R.id.tv_middle_title;
      TextView tvMiddleTitle = rootView.findViewById(id);
      if (tvMiddleTitle == null) {
        missingId = "tvMiddleTitle";
        break missingId;
      }

      id = R.id.tv_right_title;
      TextView tvRightTitle = rootView.findViewById(id);
      if (tvRightTitle == null) {
        missingId = "tvRightTitle";
        break missingId;
      }

      // The cast requires the root to be an ExposureLinearLayout; any other type throws
      // ClassCastException after all lookups succeed.
      return new RideCodeTopGreyViewLayoutBinding((ExposureLinearLayout) rootView, ivMiddleTitle,
          llMiddleTitle, tvMiddleTitle, tvRightTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
