/*
 * Wraps the inflated toolbar layout and gives typed, non-null access to its ten child views plus
 * the LinearLayout root. Callers either inflate the layout through one of the inflate overloads,
 * which both end in bind, or pass an already inflated view straight to bind. bind looks up every
 * child by resource id in a fixed order and stops at the first miss, so an instance exists only
 * when all views were found. All fields are final and set once by the private constructor.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.weather.BwtWeatherView;

public final class HomeBusinessToolbarMsxLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so the layout's top element
   * must be a LinearLayout or a subclass of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCenterIcon;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final LinearLayout leftLl;

  @NonNull
  public final LinearLayout linearTopBarParent;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final LinearLayout llSearchbar;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvSearchbar;

  @NonNull
  public final View viewStatusBar;

  /**
   * Typed as BwtWeatherView, so the view with id weather_view must be that class or a subclass;
   * otherwise the assignment from findViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final BwtWeatherView weatherView;

  /**
   * Private, so instances come only from bind, after each view has been checked non-null.
   */
  private HomeBusinessToolbarMsxLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCenterIcon, @NonNull ImageView ivLeft, @NonNull LinearLayout leftLl,
      @NonNull LinearLayout linearTopBarParent, @NonNull LinearLayout llRight,
      @NonNull LinearLayout llSearchbar, @NonNull TextView tvCenter, @NonNull TextView tvSearchbar,
      @NonNull View viewStatusBar, @NonNull BwtWeatherView weatherView) {
    this.rootView = rootView;
    this.ivCenterIcon = ivCenterIcon;
    this.ivLeft = ivLeft;
    this.leftLl = leftLl;
    this.linearTopBarParent = linearTopBarParent;
    this.llRight = llRight;
    this.llSearchbar = llSearchbar;
    this.tvCenter = tvCenter;
    this.tvSearchbar = tvSearchbar;
    this.viewStatusBar = viewStatusBar;
    this.weatherView = weatherView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBusinessToolbarMsxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessToolbarMsxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than the parent, which bind
    // needs. The parent, when given, is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.home_business_toolbar_msx_layout, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessToolbarMsxLayoutBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // Labeled block: each lookup first records its field name, and a break on null skips the
    // constructor and falls through to the throw with that name.
    missingId: {
      missingId = "ivCenterIcon";
      ImageView ivCenterIcon = rootView.findViewById(R.id.iv_center_icon);
      if (ivCenterIcon == null) {
        break missingId;
      }

      missingId = "ivLeft";
      ImageView ivLeft = rootView.findViewById(R.id.iv_left);
      if (ivLeft == null) {
        break missingId;
      }

      missingId = "leftLl";
      LinearLayout leftLl = rootView.findViewById(R.id.left_ll);
      if (leftLl == null) {
        break missingId;
      }

      missingId = "linearTopBarParent";
      LinearLayout linearTopBarParent = rootView.findViewById(R.id.linear_top_bar_parent);
      if (linearTopBarParent == null) {
        break missingId;
      }

      missingId = "llRight";
      LinearLayout llRight = rootView.findViewById(R.id.ll_right);
      if (llRight == null) {
        break missingId;
      }

      missingId = "llSearchbar";
      LinearLayout llSearchbar = rootView.findViewById(R.id.ll_searchbar);
      if (llSearchbar == null) {
        break missingId;
      }

      missingId = "tvCenter";
      TextView tvCenter = rootView.findViewById(R.id.tv_center);
      if (tvCenter == null) {
        break missingId;
      }

      missingId = "tvSearchbar";
      TextView tvSearchbar = rootView.findViewById(R.id.tv_searchbar);
      if (tvSearchbar == null) {
        break missingId;
      }

      missingId = "viewStatusBar";
      View viewStatusBar = rootView.findViewById(R.id.view_status_bar);
      if (viewStatusBar == null) {
        break missingId;
      }

      missingId = "weatherView";
      BwtWeatherView weatherView = rootView.findViewById(R.id.weather_view);
      if (weatherView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. A root that is not a LinearLayout fails here
      // with ClassCastException.
      return new HomeBusinessToolbarMsxLayoutBinding((LinearLayout) rootView, ivCenterIcon, ivLeft,
          leftLl, linearTopBarParent, llRight, llSearchbar, tvCenter, tvSearchbar, viewStatusBar,
          weatherView);
    }
    // Example: if iv_left is absent, missingId holds "ivLeft" and the message reads "Missing
    // required view with ID: ivLeft". Lookups after the first miss never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
